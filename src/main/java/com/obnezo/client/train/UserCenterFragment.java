/*
 * Builds the user center page, which shows either a login panel or the user's panel and menu rows,
 * chosen from currentUser(), its data flag and its company code. Each row click opens an activity,
 * many through startActivityForResult so that onActivityResult can continue the same action after
 * login or settings. The page also manages the avatar: it loads it from a saved URL or asks the
 * server for it, and it lets the user take or pick a photo, crop it to 640x640, upload it,
 * register the uploaded name and download it again. Downloads run on a plain thread that writes
 * the shared bitmap field and posts message 10086 to handler, which shows and caches the bitmap on
 * the main thread. Each capture, crop and read-back step calls getFileName again, so the path
 * written by one step is the path read by the next.
 */
package com.obnezo.client.train;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
import com.yin.common.library.ShareUrl;
import com.obnezo.client.train.Model.UserLoginBean;
import com.obnezo.client.train.Service.UserLoginService;
import com.obnezo.client.train.Service.WSUtil;
import com.obnezo.client.train.Util.Dialog;
import com.obnezo.client.train.Util.ImageDownLoader;
import com.obnezo.client.train.Util.ImageUpload;
import com.obnezo.client.train.Util.SelectPicPopupWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * Page fragment held by the main frame, whose handler it is given in the constructor.
 */
public class UserCenterFragment extends BaseFragment {

	private LinearLayout lin_login_panel;
	private LinearLayout lin_user_panel;

	private TextView txt_mobile;
	private TextView txt_username;
	private LinearLayout lay_basicInfo;
	private LinearLayout lin_head;
	private ImageView img_head;

	private LinearLayout lin_shoporder;
	private LinearLayout lin_myorder;
	private LinearLayout lin_payorder;
	private LinearLayout lin_qrCode;
	private LinearLayout lin_sharp;
	private LinearLayout lin_classRoom;
	private LinearLayout lin_subjectSign;
	private LinearLayout lin_transferService;
	private LinearLayout lin_moniji;
	private LinearLayout lin_exam;
	private LinearLayout lin_combo;
	private LinearLayout lin_timeSurvey;
	private LinearLayout lin_Advice;
	private LinearLayout lin_question;
	private LinearLayout lin_im_coach;
	private LinearLayout lin_im_kf;
	private LinearLayout lin_setting;
	private ScrollView scrollView;
	private LinearLayout lin_version;
	private TextView txt_version;

	private ImageDownLoader imageLoader;
	
	/**
	 * Handler of the main frame; it receives message 201722 after a login or logout changes the
	 * signed-in user.
	 */
	private Handler   main_handler;

	public UserCenterFragment(Handler hendler) {
		this.main_handler=hendler;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.page_menu_center, container,
				false);
		// The loader must exist before initiatize and getUserHeadPath run, because both of the
		// avatar paths use it.
		imageLoader = new ImageDownLoader(getActivity());
		initiatize(view);
		// The avatar lookup needs currentUser().getMobile(), so it only runs when someone is
		// signed in.
		if (currentUser() != null) {
			getUserHeadPath();
		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Showing this page also turns the main frame's bottom bar back on.
			MainFrameActivity.mLLMainBottom.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reuses the saved avatar URL only when it contains the current mobile wrapped in underscores
	 * after index 0. With mobile 123, a path ending in upload/a_123_b.jpg passes, while a path
	 * saved for another user fails and falls through to getUserHead, which asks the server.
	 */
	public void getUserHeadPath() {
		String imagePath = sharedPreferences.getString("userHeadPath", "");
		if (imagePath != null
				&& imagePath != ""
				&& imagePath.indexOf("_" + currentUser().getMobile() + "_") > 0) {

			// The listener may fire after the view is gone, so a null image view or a null bitmap
			// is skipped.
			imageLoader.downloadImage(imagePath,
					new ImageDownLoader.onImageLoaderListener() {
						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							if (img_head != null && bitmap != null) {
								img_head.setImageBitmap(bitmap);
							}
						}
					});
		} else {
			getUserHead();
		}
	}

	/**
	 * Request codes for the avatar flow; onActivityResult tells the steps apart by these values,
	 * so each must differ from the others and from the codes 1001 to 9999 used for the menu rows.
	 */
	public static final int TAKE_A_PICTURE = 10;                //照相获取头像
    public static final int SELECT_A_PICTURE = 20;              //选择图片获取头像
    public static final int SET_PICTURE = 30;                   //调用系统裁剪获取头像
    public static final int SET_ALBUM_PICTURE_KITKAT = 40;      //4.4以上调用系统裁剪获取头像
    public static final int SELECET_A_PICTURE_AFTER_KIKAT = 50; //4.4以上选择图片获取头像
    /**
     * Decides whether the album opens through ACTION_OPEN_DOCUMENT followed by a separate crop, or
     * through ACTION_GET_CONTENT with cropping asked for in the same intent.
     */
    final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;      //判断当前Android是否是4.4以上
	/**
	 * Stays true until getUserHead receives a server image name. While it is true, getFileName
	 * creates and saves a new name when none is stored.
	 */
	private boolean isHead = true;
	/**
	 * Returns the file name shared by every capture, crop and upload step. When isHead is true and
	 * getUserHeadName gives null or empty, a name built from the mobile is made and saved through
	 * savaUserHeadLocation. When isHead is false, the stored name is returned as is.
	 */
	public String getFileName() {
	    String fileName = "";
        if (isHead) {
    		fileName = getUserHeadName();
    		if (fileName == null || fileName.equals("")) {
    			fileName = ImageUpload.getPhotoFileName(currentUser().getMobile());
	    		savaUserHeadLocation(fileName);
    		}
        } else {
            fileName = getUserHeadName();
        }
		return fileName;
	}
	/**
	 * Written by the download threads and by the album result, and read by handler for message
	 * 10086, so the last writer wins.
	 */
	private Bitmap bitmap = null;

	/**
	 * Asks the server for the user's avatar by mobile and ID number.
	 */
	public void getUserHead() {
		String phone = currentUser().getMobile();
		String number = currentUser().getIDNumber();
		new UserLoginService().GetUserHead(phone, number,
				new IServiceCallBack() {

					@Override
					public void onLoading(long count, long current,
							boolean isUploading) {

					}

					@Override
					public void onComplete(int state, JSONObject result) {
						try {
							// A missing or null result clears the saved URL and shows the bundled
							// default picture, so getUserHeadPath asks the server again next time.
							if (result == null
									|| !result.has("result")
									|| result.isNull("result")) {
								savaUserHeadPath("");
								Bitmap bm = BitmapFactory.decodeResource(
										getActivity().getResources(),
										R.drawable.denglu_tt);
								img_head.setImageBitmap(bm);
								return;
							}
							JSONObject temp = result
									.getJSONObject("result");
							final String fileName = temp
									.getString("ImagePath");
							// The server name is saved as the head name, and isHead is turned off,
							// so later crops reuse this name instead of creating a new one.
							savaUserHeadLocation(fileName);
							isHead = false;
							final String imagePath = WSUtil.selfServerPath
									+ "upload/" + fileName;
							savaUserHeadPath(imagePath);
							// The URL stream is opened on a separate thread because Android
							// forbids network access on the main thread; the view is only touched
							// later, through handler.
							new Thread() {
								public void run() {
									try {
										URL userImageUrl = new URL(imagePath);
										bitmap = BitmapFactory
												.decodeStream(userImageUrl
														.openStream());
										Message msg = new Message();
										msg.what = 10086;
										msg.obj = imagePath;
										handler.sendMessage(msg);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}.start();

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Runs on the main thread and finishes a background avatar download. Message 10086 carries the
	 * URL in obj, and the bitmap itself is passed through the bitmap field.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 头像已在后台线程下载完成，显示并缓存
			case 10086:
				img_head.setImageBitmap(bitmap);
				String imagePath = (String) msg.obj;
				// The same URL is used as the key for the memory cache and the local copy, so
				// getUserHeadPath can find the image there next time.
				imageLoader.addBitmapToMemoryCache(imagePath, bitmap);
				imageLoader.AddBitmapLoaction(imagePath, bitmap);
				break;
			}
		}
	};

	/**
	 * Finds every row, attaches the shared listener, and then sets visibility in two passes: first
	 * by data flag, then by whether a user is signed in.
	 */
	private void initiatize(View view) {

		scrollView = (ScrollView) view.findViewById(R.id.scrollview);
		lin_login_panel = (LinearLayout) view
				.findViewById(R.id.lin_login_panel);
		lin_login_panel.setOnClickListener(listener);
		lin_user_panel = (LinearLayout) view.findViewById(R.id.lin_user_panel);
		// Stays hidden until the signed-in check further down decides which panel to show.
		lin_user_panel.setVisibility(View.GONE);
		lay_basicInfo = (LinearLayout) view.findViewById(R.id.lay_basicInfo);
		lay_basicInfo.setOnClickListener(listener);
		lin_head = (LinearLayout) view.findViewById(R.id.lin_head);
		lin_head.setOnClickListener(listener);
		img_head = (ImageView) view.findViewById(R.id.img_head);
		img_head.setOnClickListener(listener);
		txt_mobile = (TextView) view.findViewById(R.id.txt_mobile);
		txt_username = (TextView) view.findViewById(R.id.txt_username);
		lin_myorder = (LinearLayout) view.findViewById(R.id.lin_myorder);
		lin_myorder.setOnClickListener(listener);

		lin_qrCode = (LinearLayout) view.findViewById(R.id.lin_QrCode);
		lin_qrCode.setOnClickListener(listener);

		lin_sharp = (LinearLayout) view.findViewById(R.id.lin_sharp);
		lin_sharp.setOnClickListener(listener);

		lin_classRoom = (LinearLayout) view.findViewById(R.id.lin_classRoom);
		lin_classRoom.setOnClickListener(listener);

		lin_exam = (LinearLayout) view.findViewById(R.id.lin_exam);
		lin_exam.setOnClickListener(listener);
		lin_combo = (LinearLayout) view.findViewById(R.id.lin_combo);
		lin_combo.setOnClickListener(listener);
		lin_timeSurvey = (LinearLayout) view.findViewById(R.id.lin_timeSurvey);
		lin_timeSurvey.setOnClickListener(listener);

		lin_subjectSign = (LinearLayout) view
				.findViewById(R.id.lin_subjectSign);
		lin_subjectSign.setOnClickListener(listener);
		lin_subjectSign.setVisibility(View.GONE);
		lin_transferService = (LinearLayout) view
				.findViewById(R.id.lin_transferService);
		lin_transferService.setOnClickListener(listener);
		lin_moniji = (LinearLayout) view.findViewById(R.id.lin_moniji);
		lin_moniji.setOnClickListener(listener);

		DecimalFormat df = new DecimalFormat("0.0");

		lin_version = (LinearLayout) view.findViewById(R.id.lin_version);
		txt_version = (TextView) view.findViewById(R.id.txt_version);
		lin_shoporder = (LinearLayout) view.findViewById(R.id.lin_shoporder);
		lin_shoporder.setOnClickListener(listener);

		lin_payorder = (LinearLayout) view.findViewById(R.id.lin_payorder);
		lin_payorder.setOnClickListener(listener);

		lin_Advice = (LinearLayout) view.findViewById(R.id.lin_Advice);
		lin_Advice.setOnClickListener(listener);

		lin_question = (LinearLayout) view.findViewById(R.id.lin_question);
		lin_question.setOnClickListener(listener);

		lin_im_coach = (LinearLayout) view.findViewById(R.id.lin_im_coach);
		lin_im_coach.setOnClickListener(listener);

		lin_im_kf = (LinearLayout) view.findViewById(R.id.lin_im_kf);
		lin_im_kf.setOnClickListener(listener);

		lin_setting = (LinearLayout) view.findViewById(R.id.lin_setting);
		lin_setting.setOnClickListener(listener);

		// Shows the installed version name with a leading V; if the lookup fails, the label keeps
		// its layout text.
		try {
			PackageManager pm = getActivity().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getActivity()
					.getApplicationContext().getPackageName(), 0);
			String version = pi.versionName;
			txt_version.setText("V" + version);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// Data flag 1 hides pay orders, exams and combos. Flag 0 shows exams and combos and hides
		// my orders. Any other flag, or no user, shows pay orders only.
		if (this.currentUser() != null && this.currentUser().getDataFlag() == 1) {
			lin_payorder.setVisibility(View.GONE);
			lin_exam.setVisibility(View.GONE);
			lin_combo.setVisibility(View.GONE);
			// Subject sign-in appears only for company codes 1 and 2.
			if (this.currentUser().getCompany().equals("1")
					|| this.currentUser().getCompany().equals("2")) {
				lin_subjectSign.setVisibility(View.VISIBLE);
			} else {
				lin_subjectSign.setVisibility(View.GONE);
			}
		} else if (this.currentUser() != null
				&& this.currentUser().getDataFlag() == 0) {
			lin_payorder.setVisibility(View.GONE);
			lin_exam.setVisibility(View.VISIBLE);
			lin_myorder.setVisibility(View.GONE);
			lin_combo.setVisibility(View.VISIBLE);
		} else {
			lin_exam.setVisibility(View.GONE);
			lin_combo.setVisibility(View.GONE);
			lin_payorder.setVisibility(View.VISIBLE);
		}

		// Signed in: the user panel replaces the login panel, and company-specific rows are chosen
		// by company code.
		if (this.currentUser() != null) {
			lin_setting.setVisibility(View.VISIBLE);
			lin_login_panel.setVisibility(View.GONE);
			lin_user_panel.setVisibility(View.VISIBLE);
			lin_question.setVisibility(View.VISIBLE);
			// An empty mobile falls back to the ID number as the shown account.
			if (!this.currentUser().getMobile().equals("")) {
				txt_mobile.setText(this.currentUser().getMobile());
			} else {
				txt_mobile.setText(this.currentUser().getIDNumber());
			}
			txt_username.setText(this.currentUser().getStuName());
			lin_classRoom.setVisibility(View.GONE);
			if (this.currentUser().getCompany().equals("2")) {
				lin_transferService.setVisibility(View.VISIBLE);
			} else {
				lin_transferService.setVisibility(View.GONE);
			}
			if (this.currentUser().getCompany().equals("1")) {
				// 模拟驾驶
				lin_moniji.setVisibility(View.VISIBLE);
			} else {
				lin_moniji.setVisibility(View.GONE);
			}
			// For company 7, the advice row needs a positive student id, and the time survey row
			// keeps its layout visibility. Every other company hides both rows.
			if (this.currentUser().getCompany().equals("7")) {
				if (this.currentUser().getStuId() > 0) {
					lin_Advice.setVisibility(View.VISIBLE);
				} else {
					lin_Advice.setVisibility(View.GONE);
				}
			} else {
				lin_timeSurvey.setVisibility(View.GONE);
				lin_Advice.setVisibility(View.GONE);
			}
		} else {
			// Signed out: only the login panel and the rows that need no user stay visible.
			lin_question.setVisibility(View.GONE);
			lin_setting.setVisibility(View.GONE);
			lin_login_panel.setVisibility(View.VISIBLE);
			lin_user_panel.setVisibility(View.GONE);
			lin_moniji.setVisibility(View.GONE);
			lin_classRoom.setVisibility(View.GONE);
			lin_transferService.setVisibility(View.GONE);
			lin_timeSurvey.setVisibility(View.GONE);
			lin_Advice.setVisibility(View.GONE);

			lin_im_coach.setVisibility(View.GONE);
			lin_im_kf.setVisibility(View.GONE);
		}

	}

	/**
	 * One listener for all rows, switched on view id; the intent field is replaced on each click.
	 */
	private OnClickListener listener = new OnClickListener() {
		Intent intent;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_login_panel:
				intent = new Intent(getActivity(), UserLoginActivity.class);
				// Request 1002 makes onActivityResult tell the main frame about the login and
				// return to the first page.
				startActivityForResult(intent, 1002);
				break;
			case R.id.img_head:
				showCamera();
				break;
			case R.id.lin_subjectSign:
				toSubjectSign();
				break;
			case R.id.lin_classRoom:
				intent = new Intent(getActivity(), MicroClassActivity.class);
				startActivity(intent);
				break;
			case R.id.lin_transferService:
				intent = new Intent(getActivity(), TransferServiceActivity.class);
				startActivity(intent);
				break;
			case R.id.lin_moniji:
				intent = new Intent(getActivity(), MonijiActivity.class);
				startActivity(intent);
				break;

			case R.id.lin_payorder:
				showPayOrder();
				break;

			case R.id.lin_exam:
				intent = new Intent(getActivity(),
						ReseverExamListActivity.class);
				startActivity(intent);
				break;
			case R.id.lin_combo:
				intent = new Intent(getActivity(), MyComboListActivity.class);
				startActivity(intent);
				break;

			case R.id.lin_timeSurvey:
				intent = new Intent(getActivity(), TimeSurveyActivity.class);
				startActivity(intent);
				break;

			case R.id.lin_Advice:
				intent = new Intent(getActivity(), ComplaintAdviceList.class);
				startActivity(intent);
				break;

			case R.id.lin_im_coach:
				intent = new Intent(getActivity(), ServerAvtivity.class);
				Bundle b = new Bundle();
				b.putInt("flag", 3);
				intent.putExtras(b);
				startActivity(intent);
				break;
			case R.id.lin_im_kf:
				intent = new Intent(getActivity(), ServerAvtivity.class);
				Bundle bun = new Bundle();
				bun.putInt("flag", 2);
				intent.putExtras(bun);
				startActivity(intent);
				break;

			case R.id.lin_question: {

				intent = new Intent(getActivity(), OpenWebViewActivity.class);
				UserLoginBean u=currentUser();
				Bundle b2 = new Bundle();
				b2.putString("title", "问卷调查");
				// The questionnaire address embeds the user's company and mobile. u is used
				// without a check; initiatize hides this row when no one is signed in.
				String url = "http://survey.example/index.php/Mobile/QuestionnaireApp/historyList/company_id/"+u.getCompany()+"/phone/"+u.getMobile()+"/report_type/1.html";
				b2.putString("url", url);
				
				intent.putExtras(b2);
				startActivity(intent);
				break;
			}
			case R.id.lin_QrCode: {
				showQRCode();
				break;
			}
			case R.id.lin_sharp: {
				// Any exception from the share helper is caught and dropped, so a failed share
				// leaves the page unchanged.
				try {
					String title="示例驾校学员端";
					String description="下载示例驾校学员端";
					String url="http://download.example/stuwap.htm";
					String W_APPID="YOUR_WECHAT_APP_ID";
					String Q_APPID="YOUR_QQ_APP_ID";
					ShareUrl  shareUrl=new ShareUrl(W_APPID,Q_APPID,getActivity(),getActivity());
					shareUrl.intShareInfo(title, description, url);
				} catch (Exception e) {
				}
				break;
			}
			case R.id.lin_setting:
				intent = new Intent(getActivity(), UserCenterSettingActivity.class);
				// Request 9999 lets onActivityResult notice a logout made in settings.
				startActivityForResult(intent, 9999);
				break;

			// Without a user it opens login with 1007, and onActivityResult then opens the shop
			// orders once login has succeeded.
			case R.id.lin_shoporder:
				if (currentUser() != null) {
					intent = new Intent(getActivity(), ShopOrderActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), UserLoginActivity.class);
					startActivityForResult(intent, 1007);
				}
				break;
			case R.id.lin_myorder:
				showApply();
				break;
			}
		}
	};

	/**
	 * CLEAR_TOP reuses an existing sign-in list activity and drops the activities above it.
	 */
	public void toSubjectSign() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), MipCaptureListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Shows the QR code layout in the base dialog; its cancel button closes the dialog.
	 */
	public void showQRCode() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_qrcode, null);
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dissdialogpanel();
			}
		});
		showDialogView(view, null, true);
	}

	/**
	 * Data flag 2 means the user has not enrolled, so a confirm dialog offers the online
	 * application and its cancel button just closes it. Other flags open the order list. Without a
	 * user, login opens with 1001 and the order list follows in onActivityResult.
	 */
	public void showApply() {
		if (currentUser() != null) {
			if (this.currentUser().getDataFlag() == 2) {

				showDialog("您当前还未报名,是否现在去报名?",
						new Dialog.OnClickListener() {

							@Override
							public void onClick(View view) {
								dissdialogpanel();
							}
						},
						new Dialog.OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent(getActivity(),
										ApplyOnlineActivity.class);
								startActivity(intent);
							}
						}, null);

			} else 
			{
				Intent intent = new Intent(getActivity(),
						ReseverOrderListActivity.class);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(getActivity(), UserLoginActivity.class);
			startActivityForResult(intent, 1001);
		}
	}

	/**
	 * Same login-then-continue pattern as the other rows, with request 1008.
	 */
	public void showPayOrder() {
		if (currentUser() != null) {
			Intent intent = new Intent(getActivity(), MyOrderActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), UserLoginActivity.class);
			startActivityForResult(intent, 1008);
		}
	}

	 /**
	  * The popup and the window attributes are kept as fields so that the dismiss listener can
	  * restore the same window.
	  */
	 SelectPicPopupWindow menuWindow; 
	 WindowManager.LayoutParams params;
     /**
      * Opens the photo source menu at the bottom and dims the activity to alpha 0.7; dismissing
      * the menu sets alpha back to 1, so the dim never stays after the menu closes.
      */
     public void showCamera() {
         menuWindow = new SelectPicPopupWindow(getActivity(), itemsOnClick);  
         menuWindow.showAtLocation((View) getActivity().findViewById(R.id.lin_head), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);  
         
         //设置背景颜色变暗  
         params = getActivity().getWindow().getAttributes();  
         params.alpha = 0.7f;  
         getActivity().getWindow().setAttributes(params);  
         menuWindow.setOnDismissListener(new OnDismissListener() {  
              
             @Override  
             public void onDismiss() {  
                 params = getActivity().getWindow().getAttributes();  
                 params.alpha = 1f;  
                 getActivity().getWindow().setAttributes(params);  
             }  
         });  
     }
    
     /**
      * Set by openCamera and read back for TAKE_A_PICTURE and SET_PICTURE, so it must survive
      * until both results arrive.
      */
     private File mCurrentPhotoFile;    

     /**
      * Resolved once when the class loads, from the external storage root plus DCIM/Camera.
      */
     private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/");
	//为弹出窗口popupwindow实现监听类
	private OnClickListener itemsOnClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Dismissing first also fires the dismiss listener, so the window is undimmed before
			// any camera or picker activity starts.
			menuWindow.dismiss();
			switch (v.getId()) {
			    case R.id.btn_take_photo:
			    	// The camera writes into external storage, so it is only offered when that
			    	// storage is mounted.
			    	if(Environment.getExternalStorageState().
		                    equals(Environment.MEDIA_MOUNTED)){
		                    openCamera();       
		                }else {
		                    ShowMessage("没有SD卡");
		                }
			        break;
			    case R.id.btn_pick_photo:
			    	openAlbum();
			        break;
			    // Reload asks the server for the avatar again, without using the saved URL.
			    case R.id.btn_reload_photo:
			    	getUserHead();
					break;
			    default:            
			        break;            
				}   
		}
		
	};

	/**
	 * Makes the photo directory and starts the camera with the output file fixed by getFileName;
	 * when no camera activity exists, a message is shown instead.
	 */
	public void openCamera() {

		try {
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
			mCurrentPhotoFile = new File(PHOTO_DIR, getFileName());
			Intent intent = getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, TAKE_A_PICTURE);
		} catch (ActivityNotFoundException e) {
			ShowMessage("程序异常");
		}
	}

    /**
     * EXTRA_OUTPUT makes the camera write the full image to f, so the result intent is not needed
     * to find the photo.
     */
    public static Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }
    
    /**
     * 选择图片裁剪
     */
    public void openAlbum() {
        // Chooses the picker flow for the device's API level, based on mIsKitKat.
        if (mIsKitKat) {
            selectImageUriAfterKikat();
        } else {
            cropImageUri();
        }
    }
    
    @TargetApi(19)
    private void selectImageUriAfterKikat() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, SELECET_A_PICTURE_AFTER_KIKAT);
    }
    /**
     * 调用系统裁剪 4.4以下
     */
	private void cropImageUri() {
		File outputImage = new File(Environment.getExternalStorageDirectory(),getFileName());//保存在SD卡目录下

		try{
			if (outputImage.exists()){
				outputImage.delete();
			}
			outputImage.createNewFile();
		}catch (IOException e){
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT,null);
		intent.setType("image/*");
		intent.putExtra("crop","true");
		intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1); 
        intent.putExtra("outputX", 640);  
        intent.putExtra("outputY", 640);  
        intent.putExtra("scale", true);  
        intent.putExtra("return-data", false); 
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));  
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, SELECT_A_PICTURE);
		
	}
	/**
	 * Crops the camera photo in place, since the same URI is both the input and EXTRA_OUTPUT;
	 * return-data false keeps the bitmap out of the result intent.
	 */
	private void cameraCropImageUri(Uri uri)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/jpeg");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1); 
        intent.putExtra("outputX", 640);  
        intent.putExtra("outputY", 640);  
        intent.putExtra("scale", true);  
        intent.putExtra("return-data", false);  
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);  
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, SET_PICTURE);

    }
	
    /**
     * 4.4及以上根据Uri裁剪图片
     * @param uri
     */
    private void cropImageUriAfterKikat(Uri uri) {
        File cropImage = new File(Environment.getExternalStorageDirectory(), getFileName());//获得一个File文件，设置一个裁剪后的图片存储名字
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/jpeg");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1); 
        intent.putExtra("outputX", 640);  
        intent.putExtra("outputY", 640);  
        intent.putExtra("scale", true);  
        intent.putExtra("return-data", false);  
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropImage));  
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, SET_ALBUM_PICTURE_KITKAT);
    }

	/**
	 * Returns null when the file cannot be opened, so callers may set a null bitmap and upload it.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri){
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login-gated requests repeat their action only if a user now exists; avatar requests
		// check resultCode and, in some cases, data.
		if (requestCode == 1001) {
			if (currentUser() != null) {
				Intent intent = new Intent(getActivity(),
						ReseverOrderListActivity.class);
				startActivity(intent);
			}
		} else if (requestCode == 1002) {
			if (currentUser() != null) {
				// Tells the main frame that the user changed, then switches to the first page.
				Message msg = new Message();
				msg.what = 201722;
				main_handler.sendEmptyMessage(msg.what);
				MainFrameActivity.viewPager.setCurrentItem(0);
				lin_setting.setVisibility(View.VISIBLE);
			}
		} else if (requestCode == 1004) {
			if (currentUser() != null) {
				Intent intent = new Intent(getActivity(), UserPassWordActivity.class);
				startActivity(intent);
			}
		}
		else if (requestCode == 1005) {
		    if(currentUser() != null) {
				Intent intent = new Intent(getActivity(), UserPhoneActivity.class);
				startActivity(intent);
			}
		} else if (requestCode == 1007) {
			if (currentUser() != null) {
				Intent intent = new Intent(getActivity(),
						ShopOrderActivity.class);
				startActivity(intent);
			}
		} else if (requestCode == 1008) {
			if (currentUser() != null) {
				Intent intent = new Intent(getActivity(), MyOrderActivity.class);
				startActivity(intent);
			}
		} else if (requestCode == 9999) {
			// After settings, a missing user means a logout, so the main frame is told and the
			// login panel comes back.
			if (currentUser() == null) {
				Message msg = new Message();
				msg.what = 201722;
				main_handler.sendEmptyMessage(msg.what);
				lin_login_panel.setVisibility(View.VISIBLE);
				lin_user_panel.setVisibility(View.GONE);
			}
		} 
		else if (requestCode == SELECT_A_PICTURE) {   //调用系统裁剪 4.4以下的选取图片
            if (resultCode == Activity.RESULT_OK && data != null) {
            	Log.i("zou", "4.4以下的");
            	// The path is rebuilt with getFileName instead of being read from data, which
            	// relies on the name not changing since cropImageUri.
            	File outputImage = new File(Environment.getExternalStorageDirectory(), getFileName());
				

				bitmap = decodeUriAsBitmap(Uri.fromFile(outputImage));
				img_head.setImageBitmap(bitmap);
				UploadHead(outputImage, bitmap);
            } else if (resultCode == Activity.RESULT_CANCELED){
                ShowMessage("取消头像设置");
            }
        } else if (requestCode == SELECET_A_PICTURE_AFTER_KIKAT) {   //调用系统裁剪 4.4以上的选取图片
            if (resultCode == Activity.RESULT_OK && data != null) {
            	Log.i("zou", "4.4以上上的");
                // Turns the picked content URI into a file path so that the crop can be given a
                // file URI.
                String path = ImageUpload.getPath(getActivity(), data.getData());              
                cropImageUriAfterKikat(Uri.fromFile(new File(path)));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ShowMessage("取消头像设置");
            }
        } else if (requestCode == SET_ALBUM_PICTURE_KITKAT) {        	
            // Only resultCode is checked here; the cropped file is then read from the rebuilt
            // path.
            if (resultCode == Activity.RESULT_OK) {
                Log.i("zou", "4.4以上上的 RESULT_OK");
                File cropImage = new File(Environment.getExternalStorageDirectory(), getFileName());
                Bitmap bitmap = decodeUriAsBitmap(Uri.fromFile(cropImage));
                img_head.setImageBitmap(bitmap);
                UploadHead(cropImage, bitmap);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ShowMessage("取消头像设置");
            }
        } 
		else if(requestCode == TAKE_A_PICTURE){
			Log.i("zou", "TAKE_A_PICTURE-resultCode:"+resultCode);
			// Any result other than OK counts as cancelled; on OK the photo file is sent to the
			// crop, which overwrites it.
			if(resultCode == Activity.RESULT_OK){
				cameraCropImageUri(Uri.fromFile(mCurrentPhotoFile));
			} else {
                ShowMessage("取消头像设置");
			}
		} 
		else if(requestCode == SET_PICTURE) 
		{
            // Reads the cropped photo from mCurrentPhotoFile. Cancel and any other non-OK result
            // show different messages, and OK with null data shows neither.
            if (resultCode == Activity.RESULT_OK && data != null) {
				Bitmap bitmap = decodeUriAsBitmap(Uri.fromFile(mCurrentPhotoFile));
				img_head.setImageBitmap(bitmap);
				UploadHead(mCurrentPhotoFile, bitmap);
            } else if(resultCode == Activity.RESULT_CANCELED){
            	ShowMessage("取消头像设置");
            } else {
            	ShowMessage("设置头像失败");
            }
		}
	}
	/**
	 * While this is false, UploadHead does nothing. A failed upload leaves it true, so the user
	 * can try again.
	 */
	public boolean isUpload = true;
	/**
	 * 上传头像
	 */
	public void UploadHead(File file, Bitmap bitmap) {
		// Shows a loading dialog and uploads the bitmap and the file under the stored head name,
		// not under file's own name.
		if (this.isUpload) {
			showLoading("正在上传,请稍后...", true);
			final String fileName = getUserHeadName();
			new UserLoginService().UploadHeadImage(fileName, bitmap, file,
					new IServiceCallBack() {

						@Override
						public void onLoading(long count, long current,
								boolean isUploading) {
						}

						@Override
						public void onComplete(int state, JSONObject result) {
							dismissLoading();
							try {
								if (result == null
										|| !result.has("result")
										|| result.isNull("result")) {
									ShowMessage("上传失败");
									isUpload = true;
									return;
								}
								// The result string is the name the server stored, and
								// uploadUserHead attaches it to the user.
								String imagePath = result.getString("result");
								uploadUserHead(imagePath);

							} catch (Exception e) {
								e.printStackTrace();
								dismissLoading();
							}
						}
					});
		}
	}

	/**
	 * Links the uploaded image to the user by mobile and ID number; only state 1 saves the new URL
	 * and downloads the image for display through handler message 10086.
	 */
	public void uploadUserHead(final String imagePath) {
		String phone = currentUser().getMobile();
		String number = currentUser().getIDNumber();
		new UserLoginService().AddUserHeadImage(phone, number, imagePath,
				new IServiceCallBack() {

					@Override
					public void onLoading(long count, long current,
							boolean isUploading) {
					}

					@Override
					public void onComplete(int state, JSONObject result) {
						if (state == 1) {
							try {
								final String path = WSUtil.selfServerPath
										+ "upload/" + imagePath;
								savaUserHeadPath(path);
								new Thread() {
									public void run() {
										try {

											URL userImageUrl = new URL(path);
											bitmap = BitmapFactory
													.decodeStream(userImageUrl
															.openStream());
											Message msg = new Message();
											msg.what = 10086;
											msg.obj = path;
											handler.sendMessage(msg);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}.start();
								// Shown as soon as the download thread starts, before the image
								// arrives.
								ShowMessage("上传成功");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Refreshes the panels and the avatar each time the page resumes, so a login or logout made
	 * elsewhere shows up; any exception is printed and the page keeps its current state.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			if (currentUser() != null) {
				getUserHeadPath();
				lin_login_panel.setVisibility(View.GONE);
				lin_user_panel.setVisibility(View.VISIBLE);
				if (!this.currentUser().getMobile().equals("")) {
					txt_mobile.setText(this.currentUser().getMobile());
				} else {
					txt_mobile.setText(this.currentUser().getIDNumber());
				}

			} else {
				lin_login_panel.setVisibility(View.VISIBLE);
				lin_user_panel.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
