/*
 * Turns a tap on ShareVideo's share list into a share through ShareVideo's socialService.
 * Positions 0 to 7 select SHARE_MEDIA.WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, RENREN, SMS and
 * EMAIL; any other position does nothing. Each case builds that media's content from ShareVideo's
 * shareUrl, shareText and videoInfo, then posts it with a listener that reports the result. The
 * mail case differs: it only builds the text and leaves the image, setShareMedia and the post to
 * ShareImageDownloader and ShareHandler.
 */
package com.draravia.android.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.draravia.android.R;
import com.draravia.android.util.StringUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

class ShareItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * The share screen: it supplies socialService, shareUrl, shareText, videoInfo and mailContent,
     * and is the screen closed once a share goes out.
     */
    final ShareVideo shareVideo;

    ShareItemClickListener(ShareVideo video) {
        shareVideo = video;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Each case fills one share content and passes it to setShareMedia before postShare.
        // When a missing image URL is empty, the launcher icon is used instead. When a missing
        // description is empty, the fixed "tap to view" text is used.
        switch (position) {
            // The friend share uses a fixed title, unlike case 1, which uses shareText. The screen
            // is finished right after postShare, while WeixinShareListener only toasts on code
            // 200.
            case 0:
                // 微信好友分享
                WeiXinShareContent weixinContent = new WeiXinShareContent();
                weixinContent.setTitle("我在暴走拍发现一个神视频");
                // 设置分享内容跳转URL
                weixinContent.setTargetUrl(shareVideo.shareUrl);
                // 设置分享图片
                if (StringUtils.isEmpty(shareVideo.videoInfo
                        .getImageUrl())) {
                    weixinContent.setShareImage(new UMImage(
                            shareVideo,
                            R.drawable.ic_launcher));
                } else {
                    weixinContent.setShareImage(new UMImage(
                            shareVideo,
                            shareVideo.videoInfo.getImageUrl()));
                }

                // Cases 0 to 3 fall back on the fixed text when the summary is empty; cases 4 and
                // 5 skip the summary and use shareText as the body.
                if (StringUtils.isEmpty(shareVideo.videoInfo
                        .getSummary())) {
                    weixinContent
                            .setShareContent("点击查看");
                } else {
                    weixinContent
                            .setShareContent(shareVideo.videoInfo
                                    .getSummary());
                }
                shareVideo.socialService.setShareMedia(weixinContent);

                shareVideo.socialService.postShare(shareVideo,
                        SHARE_MEDIA.WEIXIN, new WeixinShareListener(this));
                shareVideo.finish();
                break;
            case 1:
                // 微信朋友圈
                CircleShareContent circleMedia = new CircleShareContent();
                circleMedia.setTitle(shareVideo.shareText);
                //设置分享内容跳转URL
                circleMedia.setTargetUrl(shareVideo.shareUrl);
                // 设置分享图片
                if (StringUtils.isEmpty(shareVideo.videoInfo
                        .getImageUrl())) {
                    circleMedia.setShareImage(new UMImage(
                            shareVideo,
                            R.drawable.ic_launcher));
                } else {
                    circleMedia.setShareImage(new UMImage(
                            shareVideo,
                            shareVideo.videoInfo.getImageUrl()));
                }

                if (StringUtils.isEmpty(shareVideo.videoInfo
                        .getSummary())) {
                    circleMedia
                            .setShareContent("点击查看");
                } else {
                    circleMedia
                            .setShareContent(shareVideo.videoInfo
                                    .getSummary());
                }
                // No finish call in this case: WeixinCircleShareListener.onStart closes the screen
                // once the post begins.
                shareVideo.socialService.setShareMedia(circleMedia);
                shareVideo.socialService.postShare(shareVideo,
                        SHARE_MEDIA.WEIXIN_CIRCLE, new WeixinCircleShareListener(this));

                break;
            // Built with the same fixed title, image fallback and summary fallback as case 0, and
            // the screen is finished right after postShare.
            case 2:
                // qq好友分享
                QQShareContent qqShareContent = new QQShareContent();
                qqShareContent.setTitle("我在暴走拍发现一个神视频");
                qqShareContent.setTargetUrl(shareVideo.shareUrl);

                if (StringUtils.isEmpty(shareVideo.videoInfo
                        .getImageUrl())) {
                    qqShareContent.setShareImage(new UMImage(
                            shareVideo,
                            R.drawable.ic_launcher));
                } else {
                    qqShareContent.setShareImage(new UMImage(
                            shareVideo,
                            shareVideo.videoInfo.getImageUrl()));
                }

                if (StringUtils.isEmpty(shareVideo.videoInfo
                        .getSummary())) {
                    qqShareContent
                            .setShareContent("点击查看");
                } else {
                    qqShareContent
                            .setShareContent(shareVideo.videoInfo
                                    .getSummary());
                }
                shareVideo.socialService.setShareMedia(qqShareContent);

                shareVideo.socialService.postShare(shareVideo,
                        SHARE_MEDIA.QQ, new QQShareListener(this));
                shareVideo.finish();
                break;
            // QZone share, built like the QQ one with the same fixed title, image fallback and
            // summary fallback.
            case 3:
                QZoneShareContent zoneMedia = new QZoneShareContent();
                zoneMedia.setTitle("我在暴走拍发现一个神视频");
                zoneMedia.setTargetUrl(shareVideo.shareUrl);

                if (StringUtils.isEmpty(shareVideo.videoInfo
                        .getImageUrl())) {
                    zoneMedia.setShareImage(new UMImage(
                            shareVideo,
                            R.drawable.ic_launcher));
                } else {
                    zoneMedia.setShareImage(new UMImage(
                            shareVideo,
                            shareVideo.videoInfo.getImageUrl()));
                }

                if (StringUtils.isEmpty(shareVideo.videoInfo
                        .getSummary())) {
                    zoneMedia
                            .setShareContent("点击查看");
                } else {
                    zoneMedia
                            .setShareContent(shareVideo.videoInfo
                                    .getSummary());
                }
                shareVideo.socialService.setShareMedia(zoneMedia);

                shareVideo.socialService.postShare(shareVideo,
                        SHARE_MEDIA.QZONE, new QZoneShareListener(this));
                shareVideo.finish();
                break;
            // Sina share: a fixed short title and shareText as body, so the summary is not used;
            // the screen stays open until SinaShareListener sees code 200.
            case 4:
                SinaShareContent sinaContent = new SinaShareContent();
                sinaContent.setTitle("暴走拍");
                sinaContent.setTargetUrl(shareVideo.shareUrl);

                if (StringUtils.isEmpty(shareVideo.videoInfo
                        .getImageUrl())) {
                    sinaContent.setShareImage(new UMImage(
                            shareVideo,
                            R.drawable.ic_launcher));
                } else {
                    sinaContent.setShareImage(new UMImage(
                            shareVideo,
                            shareVideo.videoInfo.getImageUrl()));
                }

                sinaContent.setShareContent(shareVideo.shareText);
                shareVideo.socialService.setShareMedia(sinaContent);

                shareVideo.socialService.postShare(shareVideo,
                        SHARE_MEDIA.SINA, new SinaShareListener(this));
                break;
            // Renren is built like Sina, but what happens after the post is left to
            // ShareFinishToastListener.
            case 5:
                RenrenShareContent renRenContent = new RenrenShareContent();
                renRenContent.setTitle("暴走拍");
                renRenContent.setTargetUrl(shareVideo.shareUrl);

                if (StringUtils.isEmpty(shareVideo.videoInfo
                        .getImageUrl())) {
                    renRenContent.setShareImage(new UMImage(
                            shareVideo,
                            R.drawable.ic_launcher));
                } else {
                    renRenContent.setShareImage(new UMImage(
                            shareVideo,
                            shareVideo.videoInfo.getImageUrl()));
                }

                renRenContent.setShareContent(shareVideo.shareText);
                shareVideo.socialService.setShareMedia(renRenContent);

                shareVideo.socialService.postShare(shareVideo,
                        SHARE_MEDIA.RENREN, new ShareFinishToastListener(this));
                break;
            // SMS carries only shareText as its content; no title, target URL or image is set for
            // it.
            case 6:
                SmsShareContent message = new SmsShareContent();
                message.setShareContent(shareVideo.shareText);
                shareVideo.socialService.setShareMedia(message);

                shareVideo.socialService.postShare(shareVideo,
                        SHARE_MEDIA.SMS, new ShareFinishListener(this));
                break;
            case 7:
                // With genre G, shareUrl U and summary S the body is the fixed prefix, G, the
                // fixed suffix, then <br>U<br>S. Unlike cases 0 to 3 there is no summary fallback,
                // so an empty S leaves the body ending in <br>.
                String content = "我在暴走拍发现"
                        + shareVideo.videoInfo.getGenre() + "的神视频<br>"
                        + shareVideo.shareUrl + "<br>"
                        + shareVideo.videoInfo.getSummary();
                // 邮箱分享
                shareVideo.mailContent = new MailShareContent();
                shareVideo.mailContent.setShareContent(content);

                // The mail post itself starts later from ShareHandler, once the image download has
                // ended (the app's icon stands in when it fails).
                new ShareImageDownloader(this).start();
                break;
        }
    }
}
