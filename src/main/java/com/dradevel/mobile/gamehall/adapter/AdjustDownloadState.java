/*
 * Turns a game's download state code into what its list row shows on a progress bar and a label.
 * adjustDownloadState is the public entry point. It fetches the latest DownloadItem from
 * LoadManager, puts the layered download drawable back on the bar and then switches on
 * gameInfo.getState(). The download, continue, start and update codes go to private helpers, while
 * the waiting, downloading and install codes are drawn inline. Most state families also have 360,
 * baidu, Anqu and Formal codes that select a channel-specific label string. Bar values come from
 * DownloadItem.getPercentage() multiplied by 100 and cast to int.
 */
package com.dradevel.mobile.gamehall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.CommentConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.net.LoadManager;
import com.dradevel.mobile.gamehall.net.apk.LoadApkSinglePool;

import java.io.File;

/**
 * Shows a game's download state (download, waiting, downloading, continue,
 * installing, update, start) on its progress bar and label.
 */
public class AdjustDownloadState {

	 public static void adjustDownloadState(Context ctx, GeneralItemBean gameInfo,
				String channelFlag, ProgressBar mDownloadProcess, TextView mItemText, LoadApkSinglePool mPool,boolean isOtherChannel) {

			// Returns without touching any view when the bean is null, so a row with no game data
			// keeps whatever it showed before.
			if (gameInfo == null) {
				return;
			}
			
			// The same early return applies if either view or the pool is missing, because every
			// branch below writes to the views and the waiting branch also uses the pool.
			if (mDownloadProcess == null || mItemText == null || mPool == null) {
				return;
			}
			
			 // Every string and drawable in this method and in its helpers is resolved from this
			 // application-wide context.
			 Context mContext=GameHallApplication.getGlobeContext();
			// latest download item
			DownloadItem dlItem = LoadManager.getItemState(gameInfo,
					channelFlag,isOtherChannel);
			// A recycled bar may hold the start drawable; every state but start draws on the
			// layered download drawable.
			Drawable layer = mContext.getResources().getDrawable(R.drawable.downloadbtn_progress_layer);
			// The bounds are copied so the new drawable draws at the bar's current size before the
			// next layout pass.
			layer.setBounds(mDownloadProcess.getProgressDrawable().getBounds());
			mDownloadProcess.setProgressDrawable(layer);

			// Unknown state codes reach the default branch, which changes nothing after the
			// drawable reset, so the bar values and the label stay as they were.
			switch (gameInfo.getState()) {
			case CommentConfig.DOWNLOAD_CLICK_DOWNLODG:
				//未安装,download
                setDownloadstatus(mContext,mDownloadProcess,mItemText,gameInfo,isOtherChannel,CommentConfig.DOWNLOAD_CLICK_DOWNLODG);
				break;
			case CommentConfig.DOWNLOAD_WAITE:
				//"等待中"
				mPool.regGame(gameInfo);
				mDownloadProcess.setProgress(0);
				if (dlItem != null) {
					// Waiting shows no primary fill, and the share already fetched appears as
					// secondary progress; for example, getPercentage() 0.4 gives 40.
					mDownloadProcess.setSecondaryProgress((int) ( dlItem.getPercentage() * 100.0F));
				}
				mItemText.setText(mContext.getString(R.string.gdetail_waiting));
				break;
			case CommentConfig.DOWNLOAD_DOWNLOADING:
				//"下载中"
				mDownloadProcess.setSecondaryProgress(0);
				// With dlItem null, only the secondary progress is cleared, and the primary value
				// and the label keep their old state.
				if (dlItem != null) {
					// While downloading, primary progress is pinned at 100 and the secondary value
					// carries the real percentage.
					mDownloadProcess.setProgress(100);
					mDownloadProcess.setSecondaryProgress((int) ( dlItem.getPercentage() * 100.0F));
					float   progress = dlItem.getPercentage()*100.0F; 
		           
					// For example, a percentage of 0.375 gives 37.5 and the label "37%", because
					// the cast truncates. A value of 0, or anything above 1.0, falls back to the
					// waiting text.
					if (progress <= 100 && progress > 0) {
						mItemText.setText(new StringBuilder().append((int)progress).append("%").toString());
					} else {
						mItemText.setText(mContext.getString(R.string.gdetail_waiting));
					}
				}
				break;
			case CommentConfig.DOWNLOAD_CONTINUE:	
				//"继续"
				setContinuestatus(mContext, mDownloadProcess, mItemText, dlItem,CommentConfig.DOWNLOAD_CONTINUE);
				
				break;
			case CommentConfig.DOWNLOAD_INSTALL:
				// The install codes clear only primary progress, so secondary progress keeps
				// whatever value it already had.
				mDownloadProcess.setProgress(0);
				mItemText.setText(mContext.getString(R.string.gdetail_installapk));
				break;
			case CommentConfig.DOWNLOAD_START:
				//"开始游戏",
	             setStartstatus(mContext, mDownloadProcess, mItemText,CommentConfig.DOWNLOAD_START);
				break;
			case CommentConfig.DOWNLOAD_UPDATA:
				//"更新"
				setUpdatestatus(mContext, mItemText, gameInfo, channelFlag,mDownloadProcess);
				
				break;
			case CommentConfig.DOWNLOAD_CLICK_DOWNLODG_360:
				//360未安装,download 
                setDownloadstatus(mContext,mDownloadProcess,mItemText,gameInfo,isOtherChannel,CommentConfig.DOWNLOAD_CLICK_DOWNLODG_360);
				 break;
			case CommentConfig.DOWNLOAD_CLICK_DOWNLODG_baidu:
				//百度未安装,download 
                setDownloadstatus(mContext,mDownloadProcess,mItemText,gameInfo,isOtherChannel,CommentConfig.DOWNLOAD_CLICK_DOWNLODG_baidu);
				
				break;
			case CommentConfig.DOWNLOAD_CLICK_DOWNLODG_Anqu:
				//安趣未安装,download 
                setDownloadstatus(mContext,mDownloadProcess,mItemText,gameInfo,isOtherChannel,CommentConfig.DOWNLOAD_CLICK_DOWNLODG_Anqu);
				
				break;
			case CommentConfig.DOWNLOAD_CONTINUE_360:
				//"继续"
				setContinuestatus(mContext, mDownloadProcess, mItemText, dlItem, CommentConfig.DOWNLOAD_CONTINUE_360);
				break;
				
			case CommentConfig.DOWNLOAD_CONTINUE_baidu:
				//"继续"
				setContinuestatus(mContext, mDownloadProcess, mItemText, dlItem, CommentConfig.DOWNLOAD_CONTINUE_baidu);
				break;
				
			case CommentConfig.DOWNLOAD_CONTINUE_Anqu:
				//"继续"
				setContinuestatus(mContext, mDownloadProcess, mItemText, dlItem, CommentConfig.DOWNLOAD_CONTINUE_Anqu);
				break;
			
			case CommentConfig.DOWNLOAD_INSTALL_360:
				mDownloadProcess.setProgress(0);
				mItemText.setText(mContext.getString(R.string.gdetail_installapk_360));
				break;
			
			case CommentConfig.DOWNLOAD_INSTALL_baidu:
				mDownloadProcess.setProgress(0);
				mItemText.setText(mContext.getString(R.string.gdetail_installapk_baidu));
				break;
			
			case CommentConfig.DOWNLOAD_INSTALL_Anqu:
				mDownloadProcess.setProgress(0);
				mItemText.setText(mContext.getString(R.string.gdetail_installapk_anqu));
				break;
				
			case CommentConfig.DOWNLOAD_START_360:
				//"开始游戏",
	             setStartstatus(mContext, mDownloadProcess, mItemText,CommentConfig.DOWNLOAD_START_360);
				break;
				
			case CommentConfig.DOWNLOAD_START_baidu:
				//"开始游戏",
				setStartstatus(mContext, mDownloadProcess, mItemText,CommentConfig.DOWNLOAD_START_baidu);
				 
				break;
				
			case CommentConfig.DOWNLOAD_START_Anqu:
				//"安趣开始游戏",
				setStartstatus(mContext, mDownloadProcess, mItemText,CommentConfig.DOWNLOAD_START_Anqu);
				
				break;
				
			case CommentConfig.DOWNLOAD_START_Formal:
				//"开始游戏",
				setStartstatus(mContext, mDownloadProcess, mItemText,CommentConfig.DOWNLOAD_START_Formal);
				
				break;
			
			//正式包下载状态
                case CommentConfig.DOWNLOAD_CLICK_DOWNLODG_Formal:
                // 正式包未安装,download
                setDownloadstatus(mContext, mDownloadProcess, mItemText,
                        gameInfo, isOtherChannel,
                        CommentConfig.DOWNLOAD_CLICK_DOWNLODG_Formal);
                break;
                
            case CommentConfig.DOWNLOAD_CONTINUE_Formal:
                setContinuestatus(mContext, mDownloadProcess, mItemText, dlItem,
                        CommentConfig.DOWNLOAD_CONTINUE_Formal);
                break;
                
            case CommentConfig.DOWNLOAD_INSTALL_Formal:
               //正式包安装
                mDownloadProcess.setProgress(0);
                mItemText.setText(mContext.getString(R.string.gdetail_installapk_formal));
                break;
       

			default:
				break;

			}
		}
	 //update 
	 private static void  setUpdatestatus(Context context,TextView mItemText, GeneralItemBean gameInfo,
				String channelFlag,ProgressBar mDownloadProcess)
	 {
		 // has down but not installed
	       
          mDownloadProcess.setSecondaryProgress(0);
          mDownloadProcess.setProgress(0);
          // The label depends on whether this channel's package is already on disk. If the file
          // exists the row offers install, otherwise it offers update.
          File mFile = new File(gameInfo.getLocaldownPath(gameInfo, channelFlag));
          if(mFile.exists())
          {
         	 mItemText.setText(context.getString(R.string.gdetail_installapk)); 
          }else{
         	 mItemText.setText(context.getString(R.string.gdetail_update));
          }
         
	}
	 
	  
	  //开始游戏
	private static void setStartstatus(Context context,ProgressBar
		       mDownloadProcess,TextView mItemText,int status) {
	    // The orange drawable replaces the progress drawable. Copying the old bounds keeps the new
	    // drawable laid out until the bar re-measures. adjustDownloadState restores the layered
	    // drawable.
	    Drawable mdrawable = context.getResources().getDrawable(
		         R.drawable.start_orange);
		       mdrawable.setBounds(mDownloadProcess.getProgressDrawable()
		         .getBounds());
		       // Each later call to adjustDownloadState replaces this drawable again before it
		       // draws any state.
		       mDownloadProcess.setProgressDrawable(mdrawable);
		       mDownloadProcess.setProgress(0);

	    // A status outside the five start codes leaves the label unchanged, although the drawable
	    // swap and the zeroed progress have already been applied.
	    switch (status) {
	    case CommentConfig.DOWNLOAD_START:
	       mItemText.setText(context.getString(R.string.gdetail_startgame));
	     break;
	     
	    case CommentConfig.DOWNLOAD_START_360:
		       mItemText.setText(context.getString(R.string.gdetail_startgame_360));
		     break;
		     
	    case CommentConfig.DOWNLOAD_START_baidu:
		       mItemText.setText(context.getString(R.string.gdetail_startgame_baidu));
		     break;
		     
	    case CommentConfig.DOWNLOAD_START_Anqu:
		       mItemText.setText(context.getString(R.string.gdetail_startgame_anqu));
		     break;
		     
	    //正式包状态
	    case CommentConfig.DOWNLOAD_START_Formal:
            mItemText.setText(context.getString(R.string.gdetail_startgame_formal));
          break;

	    default:
		     break;
	    }       
	       
		
	}
	
	
	 //继续
	private static void setContinuestatus(Context context,ProgressBar
            mDownloadProcess ,TextView mItemText,DownloadItem dlItem,int status) {
	    // Only the label depends on the channel here; the bar update after the switch is the same
	    // for every status.
	    switch (status) {
	    case CommentConfig.DOWNLOAD_CONTINUE:
	       mItemText.setText(context.getString(R.string.gdetail_continue));
	     break;
		     
	    case CommentConfig.DOWNLOAD_CONTINUE_360:
		       mItemText.setText(context.getString(R.string.gdetail_continue_360));
		     break;
	    
	    case CommentConfig.DOWNLOAD_CONTINUE_baidu:
		       mItemText.setText(context.getString(R.string.gdetail_continue_baidu));
		     break;
           case CommentConfig.DOWNLOAD_CONTINUE_Formal:
		       mItemText.setText(context.getString(R.string.gdetail_continue_formal));
		     break;

	    default:
		     break;
	    }
	       
	       // Continue shows the fetched share as secondary progress with no primary fill, as
	       // waiting does. A null dlItem leaves the secondary value untouched.
	       mDownloadProcess.setProgress(0);
	       if (dlItem != null) {
	        mDownloadProcess.setSecondaryProgress((int) ( dlItem.getPercentage() * 100.0F));
	       }
	  
	}
	
	
	// download
	  private static void setDownloadstatus(Context context,ProgressBar
		        mDownloadProcess ,TextView mItemText,GeneralItemBean gameInfo,boolean isOtherChannel,int status)  {
		  
		  // adjustDownloadState has already put back the layered download drawable.
			      mDownloadProcess.setSecondaryProgress(0);
			      mDownloadProcess.setProgress(0);
			      
		 switch (status) {
		 case CommentConfig.DOWNLOAD_CLICK_DOWNLODG:
		 
			 // an MM game's own bar shows its size beside the download text
			  if (gameInfo.getMark().equals("2") && !isOtherChannel) {
			      // For example, a size of " 12 " builds the click text, a space, "12" and "M".
			      // trim only strips padding, and the M suffix is always appended.
			      mItemText.setText(new StringBuilder().append(
			           context.getString(R.string.gdetail_click2load))
			           .append(" ").append(gameInfo.getSize().trim()).append("M").toString());
			     } else {

			      mItemText.setText(context.getString(R.string.gdetail_click2load));
			     }
		   
		     break;
		     
		 // The channel codes show their own click text and never append the size.
		 case CommentConfig.DOWNLOAD_CLICK_DOWNLODG_360:
			 mItemText.setText(context.getString(R.string.gdetail_click360load));  
		     break;
		     
		 case CommentConfig.DOWNLOAD_CLICK_DOWNLODG_baidu:
			 mItemText.setText(context.getString(R.string.gdetail_clickbaiduload));
		     break;
			     
		 case CommentConfig.DOWNLOAD_CLICK_DOWNLODG_Anqu:
			 mItemText.setText(context.getString(R.string.gdetail_clickAnquload));
		     break;
	            
		 //正式包status
		 case CommentConfig.DOWNLOAD_CLICK_DOWNLODG_Formal:
			 mItemText.setText(context.getString(R.string.gdetail_clickformalload));
		     break;
	            
		default:
			  break;
		}
		
		
			
		}
	  
}
