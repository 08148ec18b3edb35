/*
 * Binds DraftItem rows with the ViewHolder pattern. getView reuses recycled rows, refills text and
 * visibility for the current item, and tags the play area and video view with the position and
 * holder. Click work goes to per-bind VideoClickListener, DeleteClickListener and
 * DraftPublishClickListener objects, which read the adapter's context and list only when clicked.
 * Because setVideos replaces the list, those listeners then index the new one.
 */
package com.draravia.android.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravia.android.R;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.DraftItem;
import com.draravia.android.util.StringUtils;
import com.draravia.android.view.MyImageView;
import com.draravia.android.view.MyVideoView;

import java.util.List;

/**
 * Lists draft videos. Each row can play its clip inline, open the publish screen, or open the
 * delete dialog. The list is kept by reference and must not be null.
 */
public class DraftListAdapter extends BaseAdapter{
	com.android.volley.RequestQueue requestQueue;
	com.android.volley.toolbox.ImageLoader imageLoader;
	/**
	 * Read by getCount and getView on every call, so any change to this list needs
	 * notifyDataSetChanged before the ListView sees it.
	 */
	List<DraftItem> videos;
	Context context;
	/**
	 * Overwritten on every getView call, so between calls it holds the holder of the row bound
	 * last.
	 */
	ViewHolder holder;
	private ViewHolder lastHolder;
	/**
	 * One Options object shared by every thumbnail decode.
	 */
	BitmapFactory.Options  decodeOptions;
	private DraftInfo callback;
	public DraftListAdapter(Context context,DraftInfo callback,List<DraftItem> videos){
		this.context = context;
		this.videos=videos;
		this.callback=callback;
		  // inSampleSize 4 decodes thumbnails at a quarter of their width and height, so 1/16 of
		  // the pixels; a 720x1280 frame becomes 180x320.
		  decodeOptions = new BitmapFactory.Options();  
          decodeOptions.inSampleSize = 4;
          // The shared queue and image loader come from the PlayshotApplication singleton.
          requestQueue = PlayshotApplication.getInstance().getRequestQueue();
		  imageLoader = PlayshotApplication.getInstance().getImageLoader();
	}
	
	/**
	 * Swaps in the new list as given, without copying it, and redraws all rows.
	 */
	public void setVideos(List<DraftItem> videos) {
		// Callers who keep the old list and change it afterwards no longer affect the adapter.
		this.videos = videos;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated and its children looked up only on first use; recycled rows get their
		// holder back from the view tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.publsvideo_item, null);
			holder.moreImage = (ImageView) convertView.findViewById(R.id.image_more);
			holder.playLayout = (RelativeLayout) convertView.findViewById(R.id.rl_play);
			holder.publishImage = (ImageView) convertView.findViewById(R.id.textpublish);
			holder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
			holder.videoView =  (MyVideoView) convertView.findViewById(R.id.video_view);
			holder.publishInfoText =  (TextView) convertView.findViewById(R.id.txt_publishinfo);
			holder.cityText =  (TextView) convertView.findViewById(R.id.text_city);
			holder.userNameText =  (TextView) convertView.findViewById(R.id.user_name);
			holder.thumbView = (MyImageView) convertView.findViewById(R.id.video_thume);
			holder.playButton =  (ImageView) convertView.findViewById(R.id.play_btn);
			holder.splitView=convertView.findViewById(R.id.view_splite);		
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		DraftItem video = videos.get(position);
		// The thumbnail is decoded from its file path with the shared quarter-size options.
		holder.thumbView.setImage(video
				.thumbPath, this.decodeOptions);
		
		// Position and holder are written to both the play area and the video view on every bind,
		// so a click handler on a recycled row reads the row it shows now.
		holder.playLayout.setTag(R.id.tag_position, position);
		holder.videoView.setTag(R.id.tag_position, position);
		holder.playLayout.setTag(R.id.tag_video_holder, holder);
		holder.videoView.setTag(R.id.tag_video_holder, holder);
		
		holder.timeText.setText(videos.get(position).publishTime);
		
		// Empty info hides its text view; otherwise the view is shown and filled. A recycled row
		// needs both states set, or a view hidden for one draft would stay hidden for the next.
		if(StringUtils.isEmpty(video.info)){
			holder.publishInfoText.setVisibility(View.GONE);
		}else{
			holder.publishInfoText.setVisibility(View.VISIBLE);
			holder.publishInfoText.setText(video.info);
		}
		
		// City follows the same show-or-hide rule as info.
		if(StringUtils.isEmpty(video.city)){
			holder.cityText .setVisibility(View.GONE);
		}else{
			holder.cityText .setVisibility(View.VISIBLE);
			holder.cityText.setText(video.city);
		}
		
		// The divider shows only when info, city or both are visible.
		if(holder.publishInfoText.getVisibility()==View.GONE&&holder.cityText.getVisibility()==View.GONE){
			holder.splitView.setVisibility(View.GONE);
		}else{
			holder.splitView.setVisibility(View.VISIBLE);
		}
		// Draft rows never show a user name.
		holder.userNameText.setVisibility(View.GONE);
		
		// New listeners are set on every bind so each one holds the row's current position.
		holder.playLayout.setOnClickListener(new VideoClickListener(DraftListAdapter.this,position));
		
		// The more icon is wired to DeleteClickListener with this position.
		holder.moreImage.setOnClickListener(new DeleteClickListener(DraftListAdapter.this,position));

        // The publish icon hands this position to DraftPublishClickListener, which looks the draft
        // up again when tapped.
        holder.publishImage.setOnClickListener(new DraftPublishClickListener(DraftListAdapter.this,position));
        
		return convertView;
	}
	
	
	
    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder
    {
    	 RelativeLayout playLayout;
         MyVideoView videoView;
         MyImageView thumbView;
         ImageView publishImage;
         ImageView playButton;		 
         TextView timeText;
         TextView publishInfoText;
         TextView userNameText;
         TextView cityText;
         TextView fileSizeTextView;
         ImageView moreImage;
         View splitView;

         /**
          * Private, so only code inside DraftListAdapter can create holders.
          */
         private ViewHolder() {}
    }

	
}
