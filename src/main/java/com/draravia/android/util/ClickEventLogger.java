/*
 * Reports UI and login events to MobclickAgent analytics, one public method per event. Each method
 * builds a new HashMap with one entry and calls onEventValue with the stored context, a fixed
 * event id, that map and the caller's count. Most methods store a fixed label under click_event.
 * The frompage methods store the caller's string under frompage. The rest derive the value from an
 * int: a style or image label, a browse-count range, a part number or a formatted length. Nothing
 * is changed after construction, so the methods can be called in any order and repeated freely.
 */
package com.draravia.android.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends UI events (onEventValue): every call passes an event id, a one-entry attribute map and the
 * count. The id and attribute strings go out exactly as written, so changing any of them changes
 * what the event is reported as.
 */
public class ClickEventLogger {
	/**
	 * Set once in the constructor and never reassigned; whatever was passed in, null included, is
	 * what every onEventValue call receives.
	 */
	private Context context;

	/**
	 * The context is kept for the logger's whole life and handed unchanged to every onEventValue call.
	 */
	public ClickEventLogger(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Here the event id and the click_event value are the same string; from clickLoginBtn on they
	 * differ, so the id and the value have to be edited separately.
	 */
	public void clickShoot(int count) {
		// A new map is built on every call, so no attributes carry over from one event to the
		// next.
		Map<String, String> map = new HashMap<String, String>();
		// click_event is the one attribute key used by every fixed-label method in this class.
		map.put("click_event", "click_shoot_count");
		// count goes straight through as the event value with no check, so zero or negative counts
		// are reported exactly as given.
		MobclickAgent.onEventValue(context, "click_shoot_count", map, count);
	}

	public void clickMyCenter(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "click_mycenter_count");
		MobclickAgent.onEventValue(context, "click_mycenter_count", map, count);
	}

	public void clickHome(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "click_home_count");
		MobclickAgent.onEventValue(context, "click_home_count", map, count);
	}

	public void clickLoginBtn(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "click_login_btn");
		// The id gains a _count suffix that the attribute value lacks; renaming one does not
		// rename the other.
		MobclickAgent.onEventValue(context, "click_login_btn_count", map, count);
	}

	public void netAutoPlayOn(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "auto_play_on");
		// The on and off variants differ in both id and value, so either one alone is enough to
		// tell them apart in reports.
		MobclickAgent.onEventValue(context, "net_auto_play_on_count", map, count);
	}

	public void netAutoPlayOff(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "auto_play_off");
		MobclickAgent.onEventValue(context, "net_auto_play_off_count", map, count);
	}

	public void shootVideoDoneBtn(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "shoot_video_done_btn");
		MobclickAgent.onEventValue(context, "shoot_video_done_btn_count", map, count);
	}

	public void shootAutoDone(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "shoot_auto_done");
		MobclickAgent.onEventValue(context, "shoot_auto_done_count", map, count);
	}

	public void cleanCache(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "clean_cache");
		MobclickAgent.onEventValue(context, "clean_cache_count", map, count);
	}

	public void logoutUser(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "logout_user");
		MobclickAgent.onEventValue(context, "logout_user_count", map, count);
	}

	public void shootNothingExit(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "shoot_nothing_exit");
		MobclickAgent.onEventValue(context, "shoot_nothing_exit_count", map, count);
	}

	public void qpEditText(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "qp_edit_text");
		MobclickAgent.onEventValue(context, "qp_edit_text_count", map, count);
	}

	public void qpEditBg(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "qp_edit_bg");
		MobclickAgent.onEventValue(context, "qp_edit_bg_count", map, count);
	}

	public void qpClickDelete(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "qp_click_delete");
		MobclickAgent.onEventValue(context, "qp_click_delete_count", map, count);
	}

	public void imgOverturn(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "img_overturn");
		MobclickAgent.onEventValue(context, "img_overturn_count", map, count);
	}

	public void imgDelete(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "img_delete");
		MobclickAgent.onEventValue(context, "img_delete_count", map, count);
	}

	public void publishBack(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "publish_back");
		// From here on most ids carry a click_ prefix that their click_event value does not, e.g.
		// click_publish_back_count against publish_back.
		MobclickAgent.onEventValue(context, "click_publish_back_count", map, count);
	}

	public void draftboxSave(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "draftbox_save");
		MobclickAgent.onEventValue(context, "click_publish_draftbox_count", map, count);
	}

	public void previewVideo(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "preview_video");
		MobclickAgent.onEventValue(context, "click_preview_video_count", map, count);
	}

	public void editThumb(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "edit_thume");
		MobclickAgent.onEventValue(context, "click_edit_thume_count", map, count);
	}

	public void deleteLocation(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "delete_location");
		MobclickAgent.onEventValue(context, "click_delete_location_count", map, count);
	}

	public void addLocation(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "add_location");
		MobclickAgent.onEventValue(context, "click_add_location_count", map, count);
	}

	public void publishBtn(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "publish_btn");
		MobclickAgent.onEventValue(context, "click_publish_btn_count", map, count);
	}

	public void shootExitFormPart(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "shoot_exit_form_part");
		MobclickAgent.onEventValue(context, "click_shoot_exit_form_part_count", map, count);
	}

	public void shootExitFromEdit(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "shoot_exit_from_edit");
		MobclickAgent.onEventValue(context, "click_shoot_exit_from_edit_count", map, count);
	}

	public void shootExitFormPublish(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "shoot_exit_form_publish");
		MobclickAgent.onEventValue(context, "click_shoot_exit_form_publish_count", map, count);
	}

	/**
	 * Id and value differ here in more than a prefix or suffix: click_sina_login_btn_count is sent
	 * with sina_login.
	 */
	public void sinaLogin(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "sina_login");
		MobclickAgent.onEventValue(context, "click_sina_login_btn_count", map, count);
	}

	public void exitNotRegister(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "exit_not_register");
		MobclickAgent.onEventValue(context, "exit_not_register_count", map, count);
	}

	public void sinaWebAuthorizeSuc(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "web_authorize_suc");
		MobclickAgent.onEventValue(context, "sina_web_authorize_suc_count", map, count);
	}

	public void sinaWebAuthorizeError(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "_web_authorize_error");
		MobclickAgent.onEventValue(context, "sina_web_authorize_error_count", map, count);
	}

	public void sinaAppAuthorizeSuc(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "app_authorize_suc");
		MobclickAgent.onEventValue(context, "sina_app_authorize_suc_count", map, count);
	}

	public void sinaAppAuthorizeError(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "app_authorize_error");
		MobclickAgent.onEventValue(context, "sina_app_authorize_error_count", map, count);
	}

	public void bundleBaoman(int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("click_event", "bundle_baoman");
		MobclickAgent.onEventValue(context, "click_bundle_baoman_count", map, count);
	}

	/**
	 * frompage is stored as the attribute value without checks; a null frompage goes into the
	 * HashMap as a null value, which HashMap allows, and is passed on to onEventValue that way.
	 */
	public void clickZan(String frompage, int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("frompage", frompage);
		MobclickAgent.onEventValue(context, "click_zan_btn_count", map, count);
	}

	public void clickZanNum(String frompage, int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("frompage", frompage);
		MobclickAgent.onEventValue(context, "click_zan_num_btn_count", map, count);
	}

	public void cancelZan(String frompage, int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("frompage", frompage);
		MobclickAgent.onEventValue(context, "click_cancel_zan_count", map, count);
	}

	/**
	 * Same shape as clickZan: only the event id changes, and the single attribute key is frompage
	 * rather than click_event.
	 */
	public void clickComment(String frompage, int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("frompage", frompage);
		MobclickAgent.onEventValue(context, "click_comment_btn_count", map, count);
	}

	public void clickCommentNum(String frompage, int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("frompage", frompage);
		MobclickAgent.onEventValue(context, "click_comment_num_btn_count", map, count);
	}

	public void clickFollow(String frompage, int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("frompage", frompage);
		MobclickAgent.onEventValue(context, "click_follow_btn_count", map, count);
	}

	public void cancelFollow(String frompage, int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("frompage", frompage);
		MobclickAgent.onEventValue(context, "click_cancel_follow_btn_count", map, count);
	}

	/**
	 * The frompage methods share one key, so reports can break each of these events down by the
	 * page string the caller supplies.
	 */
	public void videoDetailSource(String frompage, int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("frompage", frompage);
		MobclickAgent.onEventValue(context, "video_detail_source_count", map, count);
	}

	public void setUserHeader(String frompage, int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("frompage", frompage);
		MobclickAgent.onEventValue(context, "set_user_header_count", map, count);
	}

	/**
	 * The caller chooses the frompage text, so the same event id can arrive with any number of
	 * different attribute values.
	 */
	public void loginSuc(String frompage, int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("frompage", frompage);
		MobclickAgent.onEventValue(context, "login_suc_count", map, count);
	}

	public void exitNotLogin(String frompage, int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("frompage", frompage);
		MobclickAgent.onEventValue(context, "exit_not_login_count", map, count);
	}

	/**
	 * Maps item 0 to 9 onto a fixed label under click_item, e.g. 3 becomes square_frame; any other
	 * item matches no case and leaves the map empty.
	 */
	public void clickTextQp(int item, int count) {
		Map<String, String> map = new HashMap<String, String>();
		switch (item) {
		case 0:
			map.put("click_item", "transparent");
			break;
		case 1:
			map.put("click_item", "black");
			break;
		case 2:
			map.put("click_item", "circular_bead");
			break;
		case 3:
			map.put("click_item", "square_frame");
			break;
		case 4:
			map.put("click_item", "circular_bead_exclamation");
			break;
		case 5:
			map.put("click_item", "ice_snow");
			break;
		case 6:
			map.put("click_item", "flash");
			break;
		case 7:
			map.put("click_item", "pink");
			break;
		case 8:
			map.put("click_item", "cloud");
			break;
		case 9:
			map.put("click_item", "blackboard");
			break;
		}
		// Sent after the switch whatever happened in it, so an item outside 0 to 9 still reports
		// the count, just with no attribute.
		MobclickAgent.onEventValue(context, "click_text_qp_count", map, count);
	}

	/**
	 * Same pattern as clickTextQp with a different label set: 0 becomes wangnima, 9 becomes
	 * qiubupian, and items outside 0 to 9 send an empty map.
	 */
	public void clickAddImage(int item, int count) {
		Map<String, String> map = new HashMap<String, String>();
		switch (item) {
		case 0:
			map.put("click_item", "wangnima");
			break;
		case 1:
			map.put("click_item", "haixiu");
			break;
		case 2:
			map.put("click_item", "daku");
			break;
		case 3:
			map.put("click_item", "liangxiayan");
			break;
		case 4:
			map.put("click_item", "douwo");
			break;
		case 5:
			map.put("click_item", "haobangye");
			break;
		case 6:
			map.put("click_item", "bianbian");
			break;
		case 7:
			map.put("click_item", "zhugushen");
			break;
		case 8:
			map.put("click_item", "geigui");
			break;
		case 9:
			map.put("click_item", "qiubupian");
			break;
		}
		MobclickAgent.onEventValue(context, "click_add_image_count", map, count);
	}

	/**
	 * Turns item into a browse_count label: one fixed label for 10 and below, another for 10000
	 * and above, and a ten-wide range string for 11 to 9999.
	 */
	public void clickHotListVideo(int item, int count) {
		Map<String, String> map = new HashMap<String, String>();
		// Zero and negative items also land here, so they share the label used for 1 to 10.
		if (item <= 10) {
			map.put("browse_count", "10以内");
		} else if (item >= 10000) {
			map.put("browse_count", "10000以上");
		} else {
			// bucket into ranges of ten: 11-20, 21-30, ...
			int mod = (item % 10);
			// Integer division truncates toward zero; for items in 11 to 9999, div is the number
			// of whole tens.
			int div = (int) (item / 10);
			// A nonzero remainder puts item inside the range that starts at div*10+1, e.g. 25
			// gives mod 5 and div 2, so the label is 21-30.
			if (mod >= 1) {
				map.put("browse_count", ((div * 10) + 1) + "-"
						+ ((div + 1) * 10));
			} else {
				// A multiple of ten is the top of the range below it, e.g. 30 gives mod 0 and div
				// 3, so the label is again 21-30; 9999 gives 9991-10000.
				map.put("browse_count", ((div - 1) * 10 + 1) + "-" + (div * 10));
			}
		}
		MobclickAgent.onEventValue(context, "hot_list_video_count", map, count);
	}

	/**
	 * Same bucketing as clickHotListVideo with a different event id; the arithmetic is repeated
	 * rather than shared, so any change to the ranges has to be made in every copy.
	 */
	public void clickNewListVideo(int item, int count) {
		Map<String, String> map = new HashMap<String, String>();
		if (item <= 10) {
			map.put("browse_count", "10以内");
		} else if (item >= 10000) {
			map.put("browse_count", "10000以上");
		} else {
			int mod = (item % 10);
			int div = (int) (item / 10);
			if (mod >= 1) {
				map.put("browse_count", ((div * 10) + 1) + "-"
						+ ((div + 1) * 10));
			} else {
				// Gives the same label as the matching line in clickHotListVideo, e.g. 40 becomes
				// 31-40.
				map.put("browse_count", ((div - 1) * 10 + 1) + "-" + (div * 10));
			}
		}
		MobclickAgent.onEventValue(context, "new_list_video_count", map, count);
	}

	/**
	 * Third copy of the same bucketing; only the event id passed to onEventValue differs.
	 */
	public void clickFollowsListVideo(int item, int count) {
		Map<String, String> map = new HashMap<String, String>();
		if (item <= 10) {
			map.put("browse_count", "10以内");
		} else if (item >= 10000) {
			map.put("browse_count", "10000以上");
		} else {
			int mod = (item % 10);
			int div = (int) (item / 10);
			if (mod >= 1) {
				map.put("browse_count", ((div * 10) + 1) + "-"
						+ ((div + 1) * 10));
			} else {
				map.put("browse_count", ((div - 1) * 10 + 1) + "-" + (div * 10));
			}
		}
		MobclickAgent.onEventValue(context, "follws_list_video_count", map, count);
	}

	/**
	 * Unlike the other bucketing methods, items up to 10 are reported as their own numbers rather
	 * than as one shared label.
	 */
	public void videoDetailSlippage(int item, int count) {
		Map<String, String> map = new HashMap<String, String>();
		if (item <= 10) {
			// Concatenating with an empty string turns the int into its decimal text: 7 becomes
			// "7", and a negative item is sent as its own negative number.
			map.put("browse_count", item + "");
		} else if (item >= 10000) {
			map.put("browse_count", "10000以上");
		} else {
			int mod = (item % 10);
			int div = (int) (item / 10);
			if (mod >= 1) {
				map.put("browse_count", ((div * 10) + 1) + "-"
						+ ((div + 1) * 10));
			} else {
				map.put("browse_count", ((div - 1) * 10 + 1) + "-" + (div * 10));
			}
		}
		MobclickAgent.onEventValue(context, "video_detail_slippage_count", map, count);
	}

	/**
	 * Same ranges as clickHotListVideo, sent under its own event id.
	 */
	public void clickOtherZanListVideo(int item, int count) {
		Map<String, String> map = new HashMap<String, String>();
		if (item <= 10) {
			map.put("browse_count", "10以内");
		} else if (item >= 10000) {
			map.put("browse_count", "10000以上");
		} else {
			int mod = (item % 10);
			int div = (int) (item / 10);
			if (mod >= 1) {
				map.put("browse_count", ((div * 10) + 1) + "-"
						+ ((div + 1) * 10));
			} else {
				map.put("browse_count", ((div - 1) * 10 + 1) + "-" + (div * 10));
			}
		}
		MobclickAgent.onEventValue(context, "other_zan_list_video_count", map, count);
	}

	/**
	 * Same ranges again; 10000 and above all share one label, so larger values cannot be told
	 * apart in reports.
	 */
	public void clickOtherVideoList(int item, int count) {
		Map<String, String> map = new HashMap<String, String>();
		if (item <= 10) {
			map.put("browse_count", "10以内");
		} else if (item >= 10000) {
			map.put("browse_count", "10000以上");
		} else {
			int mod = (item % 10);
			int div = (int) (item / 10);
			if (mod >= 1) {
				map.put("browse_count", ((div * 10) + 1) + "-"
						+ ((div + 1) * 10));
			} else {
				map.put("browse_count", ((div - 1) * 10 + 1) + "-" + (div * 10));
			}
		}
		MobclickAgent.onEventValue(context, "other_video_list_count", map, count);
	}

	/**
	 * Every case from 1 to 20 stores item itself as text, so 5 becomes "5".
	 */
	public void shootVideoPart(int item, int count) {
		Map<String, String> map = new HashMap<String, String>();
		switch (item) {
		case 1:
			map.put("part_num", String.valueOf(item));
			break;
		case 2:
			map.put("part_num", String.valueOf(item));
			break;
		case 3:
			map.put("part_num", String.valueOf(item));
			break;
		case 4:
			map.put("part_num", String.valueOf(item));
			break;
		case 5:
			map.put("part_num", String.valueOf(item));
			break;
		case 6:
			map.put("part_num", String.valueOf(item));
			break;
		case 7:
			map.put("part_num", String.valueOf(item));
			break;
		case 8:
			map.put("part_num", String.valueOf(item));
			break;
		case 9:
			map.put("part_num", String.valueOf(item));
			break;
		case 10:
			map.put("part_num", String.valueOf(item));
			break;
		case 11:
			map.put("part_num", String.valueOf(item));
			break;
		case 12:
			map.put("part_num", String.valueOf(item));
			break;
		case 13:
			map.put("part_num", String.valueOf(item));
			break;
		case 14:
			map.put("part_num", String.valueOf(item));
			break;
		case 15:
			map.put("part_num", String.valueOf(item));
			break;
		case 16:
			map.put("part_num", String.valueOf(item));
			break;
		case 17:
			map.put("part_num", String.valueOf(item));
			break;
		case 18:
			map.put("part_num", String.valueOf(item));
			break;
		case 19:
			map.put("part_num", String.valueOf(item));
			break;
		case 20:
			map.put("part_num", String.valueOf(item));
			break;
		// Any value outside 1 to 20, including 0 and negatives, gets this single fixed label.
		default:
			map.put("part_num", "20以上");
			break;
		}
		MobclickAgent.onEventValue(context, "shoot_video_part_count", map, count);
	}

	/**
	 * Divides item by 1000 and reports it with one decimal digit, e.g. 2500 becomes "2.5" and
	 * 12340 becomes "12.3".
	 */
	public void shootVideoLength(int item, int count) {
		Map<String, String> map = new HashMap<String, String>();
		// DecimalFormat built from a pattern alone takes its symbols from the default locale, so
		// the decimal separator in the label can vary with the device's locale.
		DecimalFormat df = new DecimalFormat("0.0");
		// Casting to double before dividing keeps the fraction; plain integer division would turn
		// 2500 into 2 and lose the tenths.
		double times = (double) item / 1000;
		// The pattern allows one fraction digit, so further digits are rounded away and whole
		// values still show .0, e.g. 3000 becomes "3.0".
		String time = String.valueOf(df.format(times));
		map.put("video_length", time);
		MobclickAgent.onEventValue(context, "shoot_video_lenth_count", map, count);
	}
}
