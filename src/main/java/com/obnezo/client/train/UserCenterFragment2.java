/*
 * Shows the account page inside the main pager: a login prompt or the user's mobile and name, rows
 * for password, phone change and bookings, a logout action and the app version. It also manages
 * the avatar. On creation it either loads the avatar from a saved URL or asks the server for it.
 * Tapping the image opens a popup to take a photo, pick one or reload it. A chosen image goes
 * through crop, is written to a file, uploaded, registered with the server and then downloaded
 * again on a worker thread, whose bitmap reaches the main-thread handler through the shared field.
 */
package com.obnezo.client.train;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yin.common.library.IServiceCallBack;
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

public class UserCenterFragment2 extends BaseFragment {
	private ScrollView scrollView;
	private LinearLayout lin_login_panel;// 标头没有登录框
	private LinearLayout lin_user_panel;// 标头登录框
	private LinearLayout lin_myorder;// 我的预约
	/**
	 * True until the server reports an existing avatar name in getUserHead, and set true again on
	 * logout; while true, getFileName may create and hand over a new file name.
	 */
	private boolean isHead = true;
	private ImageDownLoader imageLoader;
	/**
	 * Written by the download threads just before they send their message, and by the crop result;
	 * the handler reads it, so it must be assigned before the message is sent.
	 */
	private Bitmap bitmap = null;
	/**
	 * Bound to the looper of the thread that constructs the fragment, so the image view is updated
	 * there rather than on the download threads.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {// 获取网络图片
			// Both download threads send this code, and msg.obj holds the image URL, which serves
			// as the key for both caches.
			case 10086:
				img_head.setImageBitmap(bitmap);
				String imagePath = (String) msg.obj;
				imageLoader.addBitmapToMemoryCache(imagePath, bitmap);
				imageLoader.AddBitmapLoaction(imagePath, bitmap);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * imageLoader is created before initiatize and before any avatar load, since the download path
	 * uses it; the avatar is only loaded when a user is logged in, because getUserHeadPath
	 * dereferences currentUser().
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.page_menu_center, container,
				false);

		imageLoader = new ImageDownLoader(getActivity());
		initiatize(view);
		if (currentUser() != null) {
			getUserHeadPath();
		}
		return view;
	}

	/**
	 * Uses the saved URL only if it contains the mobile wrapped in underscores after position 0.
	 * For example, with mobile 123, a path ending in "x_123_y.jpg" gives an index above 0 and is
	 * downloaded, while an empty path or one saved for another user falls back to asking the
	 * server.
	 */
	public void getUserHeadPath() {
		String imagePath = sharedPreferences.getString("userHeadPath", "");
		if (imagePath == null || imagePath == ""
				|| imagePath.indexOf("_" + currentUser().getMobile() + "_") <= 0) {
			getUserHead();
		} else {
			// The listener only sets the image when both the view and the bitmap are non-null, so
			// a failed load leaves the current image in place.
			imageLoader.downloadImage(imagePath,
					new ImageDownLoader.onImageLoaderListener() {
						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							if (img_head != null && bitmap != null) {
								img_head.setImageBitmap(bitmap);
							}
						}
					});
		}
	}

	/**
	 * When isHead is true it reuses the name from getUserHeadName, or builds one from the mobile
	 * through ImageUpload.getPhotoFileName and passes it to savaUserHeadLocation before returning
	 * it. When isHead is false it returns getUserHeadName as is, which may be empty.
	 */
	public String getFileName() {
		String fileName = "";
		if (isHead) {
			fileName = getUserHeadName();// 查找是否已经存在
			if (fileName == null || fileName.equals("")) {
				fileName = ImageUpload.getPhotoFileName(currentUser()
						.getMobile());
				savaUserHeadLocation(fileName);
			}
		} else {
			fileName = getUserHeadName();
		}
		return fileName;
	}

	/**
	 * Asks the server for the current user's avatar, identified by mobile and ID number; needs a
	 * logged-in user.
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

					// A non-null "result" object carries the file name under ImagePath, for
					// example "a.jpg" becomes selfServerPath + "upload/a.jpg". That URL is saved
					// and then downloaded.
					@Override
					public void onComplete(int progress, JSONObject json) {
						try {
							if (json != null && json.has("result")
									&& !json.isNull("result")) {
								JSONObject result = json.getJSONObject("result");
								String fileName = result
										.getString("ImagePath");
								savaUserHeadLocation(fileName);
								// From here on, getFileName reuses the server's name instead of
								// creating a new one.
								isHead = false;
								final String imagePath = WSUtil.selfServerPath
										+ "upload/" + fileName;
								savaUserHeadPath(imagePath);
								// The download runs on a separate thread because Android does not
								// allow network access on the main thread; the result goes back
								// through handler.
								new Thread() {
									public void run() {
										try {
											URL imageUrl = new URL(imagePath);
											bitmap = BitmapFactory
													.decodeStream(imageUrl
															.openStream());
											Message msg = new Message();
											msg.what = 10086;
											msg.obj = imagePath;
											handler.sendMessage(msg);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
							} else {
								// With no result, the saved path is cleared and the default
								// drawable is shown, so the next getUserHeadPath call goes to the
								// server again.
								savaUserHeadPath("");
								Bitmap bm = BitmapFactory.decodeResource(
										getActivity().getResources(),
										R.drawable.denglu_tt);
								img_head.setImageBitmap(bm);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
	}

	private LinearLayout lin_head;
	private LinearLayout lin_back_panel;// 退出当前登陆用户

	private ImageView img_head;
	private TextView txt_mobile;
	private TextView txt_username;
	private LinearLayout lin_carlog;
	private LinearLayout lin_password;
	
	private LinearLayout lin_updatephone;
	private LinearLayout lin_evaluation;
	private LinearLayout lay_basicInfo;

	private LinearLayout lin_version;
	private TextView txt_version;

	/**
	 * Binds the views and their click listeners, shows the version and sets row and panel
	 * visibility from the login state and DataFlag.
	 */
	private void initiatize(View view) {
		scrollView = (ScrollView) view.findViewById(R.id.scrollview);

		lin_login_panel = (LinearLayout) view
				.findViewById(R.id.lin_login_panel);
		lin_login_panel.setOnClickListener(listener);
		lin_user_panel = (LinearLayout) view.findViewById(R.id.lin_user_panel);
		lin_user_panel.setVisibility(View.GONE);
		lay_basicInfo = (LinearLayout) view.findViewById(R.id.lay_basicInfo);
		lay_basicInfo.setOnClickListener(listener);

		lin_password = (LinearLayout) view.findViewById(R.id.lin_password);
		lin_password.setOnClickListener(listener);
		
		lin_updatephone = (LinearLayout) view
				.findViewById(R.id.lin_updatephone);
		lin_updatephone.setOnClickListener(listener);

		lin_head = (LinearLayout) view.findViewById(R.id.lin_head);
		lin_head.setOnClickListener(listener);

		img_head = (ImageView) view.findViewById(R.id.img_head);
		img_head.setOnClickListener(listener);

		lin_back_panel = (LinearLayout) view.findViewById(R.id.lin_back_panel);
		lin_back_panel.setOnClickListener(listener);

		txt_mobile = (TextView) view.findViewById(R.id.txt_mobile);
		txt_username = (TextView) view.findViewById(R.id.txt_username);

		lin_myorder = (LinearLayout) view.findViewById(R.id.lin_myorder);
		lin_myorder.setOnClickListener(listener);

		DecimalFormat df = new DecimalFormat("0.0");
		lin_version = (LinearLayout) view.findViewById(R.id.lin_version);
		txt_version = (TextView) view.findViewById(R.id.txt_version);
		try {
			int version = getActivity()
					.getPackageManager()
					.getPackageInfo(
							getActivity().getApplicationContext()
									.getPackageName(), 0).versionCode;
			// versionCode is an integer, so the "0.0" format adds one decimal, for example 3
			// becomes "V3.0". A lookup failure leaves the text unchanged.
			txt_version.setText("V" + df.format(version));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// lin_carlog and lin_evaluation are never bound to a view
		if (currentUser() != null && currentUser().getDataFlag() == 1) {
			lin_updatephone.setVisibility(View.VISIBLE);
			if (lin_carlog != null) {
				lin_carlog.setVisibility(View.VISIBLE);
			}
			if (lin_evaluation != null) {
				lin_evaluation.setVisibility(View.VISIBLE);
			}
		} else if (currentUser() != null && currentUser().getDataFlag() == 0) {
			lin_myorder.setVisibility(View.GONE);
		} else {
			if (lin_carlog != null) {
				lin_carlog.setVisibility(View.GONE);
			}
			lin_updatephone.setVisibility(View.GONE);
			if (lin_evaluation != null) {
				lin_evaluation.setVisibility(View.GONE);
			}
		}
		
		if (currentUser() != null) {
			lin_login_panel.setVisibility(View.GONE);
			lin_user_panel.setVisibility(View.VISIBLE);
			txt_mobile.setText(currentUser().getMobile());
			txt_username.setText(currentUser().getStuName());
			lin_back_panel.setVisibility(View.VISIBLE);
		} else {
			lin_login_panel.setVisibility(View.VISIBLE);
			lin_user_panel.setVisibility(View.GONE);
			lin_back_panel.setVisibility(View.GONE);
		}
	}

	/**
	 * Each protected row opens its target directly when a user is logged in; otherwise it opens
	 * login with a request code that onActivityResult maps back to the same target: 1004 password,
	 * 1001 bookings, 1005 phone. The login panel uses 1002, which returns to pager page 0.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		Intent intent;

		public void onClick(View paramView) {

			switch (paramView.getId()) {
			case R.id.lin_password:
				if (currentUser() != null) {
					intent = new Intent(getActivity(),
							UserPassWordActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), UserLoginActivity.class);
					startActivityForResult(intent, 1004);
				}
				break;
			// 登陆提示
			case R.id.lin_login_panel:
				intent = new Intent(getActivity(), UserLoginActivity.class);
				startActivityForResult(intent, 1002);
				break;
			// 用户头像
			case R.id.img_head:
				showCamera();
				break;
			// 我的预约
			case R.id.lin_myorder:
				if (currentUser() != null) {
					intent = new Intent(getActivity(),
							ReseverOrderListActivity.class);
					startActivity(intent);

				} else {
					intent = new Intent(getActivity(), UserLoginActivity.class);
					startActivityForResult(intent, 1001);
				}
				break;
			// 修改用户信息
			case R.id.lin_updatephone:
				if (currentUser() != null) {
					intent = new Intent(getActivity(), UserPhoneActivity.class);
					startActivity(intent);

				} else {
					intent = new Intent(getActivity(), UserLoginActivity.class);
					startActivityForResult(intent, 1005);
				}
				break;
			case R.id.lin_back_panel:
				// clickListener is passed so that refresh runs when that dialog button is pressed.
				showDialog("确定退出当前帐号吗?", clickListener, null);
				break;
			}
		}
	};
	/**
	 * Runs the logout steps in refresh when the user confirms.
	 */
	public Dialog.OnClickListener clickListener = new Dialog.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			refresh();
		}
	};


	/**
	 * Handles the avatar popup choices: take a photo, pick from the album, or fetch the avatar
	 * from the server again.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup is dismissed before any choice is handled.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:// 拍照
				// The camera writes into PHOTO_DIR on external storage, so it is only opened when
				// that storage is mounted.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					openCamera();
				} else {
					ShowMessage("没有SD卡");
				}
				break;
			case R.id.btn_pick_photo:// 从相册中读取
				openAlbum();
				break;
			case R.id.btn_reload_photo:// 重新获取
				getUserHead();
				break;
			default:
				break;
			}
		}
	};
	SelectPicPopupWindow menuWindow;// 拍照弹出选项

	/**
	 * Creates a new popup each time and keeps it in menuWindow so itemsOnClick can dismiss it; it
	 * is anchored to lin_head, looked up through the activity.
	 */
	public void showCamera() {

		menuWindow = new SelectPicPopupWindow(getActivity(), itemsOnClick);
		menuWindow.showAtLocation((View) getActivity().findViewById(R.id.lin_head),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * Uploads happen only while this is true. A response without a result leaves it true, so the
	 * user can try again.
	 */
	public boolean isUpload = true;

	/**
	 * Uploads the cropped image under the name from getUserHeadName. The loading indicator is
	 * dismissed on any response. A non-null "result" string is the server-side image name, which
	 * is then registered through uploadUserHead.
	 */
	public void UploadHead(final File file, final Bitmap bitmap) {
		if (isUpload) {
			showLoading("正在上传,请稍后...", true);
			String fileName = getUserHeadName();
			new UserLoginService().UploadHeadImage(fileName, bitmap, file,
					new IServiceCallBack() {
						@Override
						public void onLoading(long count, long current,
								boolean isUploading) {

						}

						@Override
						public void onComplete(int progress, JSONObject json) {
							dismissLoading();
							try {
								if (json != null && json.has("result")
										&& !json.isNull("result")) {
									final String imagePath = json
											.getString("result");// 头像名称
									uploadUserHead(imagePath);
								} else {
									ShowMessage("上传失败");
									isUpload = true;
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								dismissLoading();
							}
						}
					});
		}
	}

	/**
	 * Links the uploaded image name to the user. Only progress 1 counts as success; any other
	 * value does nothing. On success it builds the URL the same way as getUserHead, saves it and
	 * downloads the image through handler.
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
					public void onComplete(int progress, JSONObject json) {
						try {
							if (progress == 1) {
								final String path = WSUtil.selfServerPath
										+ "upload/" + imagePath;
								savaUserHeadPath(path);
								new Thread() {
									public void run() {
										try {
											URL imageUrl = new URL(path);
											bitmap = BitmapFactory
													.decodeStream(imageUrl
															.openStream());
											Message msg = new Message();
											msg.what = 10086;
											msg.obj = path;
											handler.sendMessage(msg);
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
								ShowMessage("上传成功");

							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
	}

	/**
	 * Evaluated once when the class loads; the camera output files go here.
	 */
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera");// 照相机拍照得到的图片的保存目录
	private static final int TMP_IMAGE_FILE_NAME = 8011;
	private static final int PHOTO_A_WITH_DATA = 8020;
	private static final int PHOTO_PICKED_WITH_DATA = 8021;
	private static final int PHOTO_PICKED_CROP = 8022;
	private static final int CAMERA_WITH_DATA = 8023;// 用来标识请求照相功能的activity
	/**
	 * Set by openCamera and read when the camera result arrives, because that result gives no file
	 * path when EXTRA_OUTPUT is used.
	 */
	private File mCurrentPhotoFile;

	public void openCamera() {
		try {
			// The directory is created first so the camera app has an existing folder to write
			// into.
			PHOTO_DIR.mkdirs();
			mCurrentPhotoFile = new File(PHOTO_DIR, getFileName());
			Intent intent = getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			ShowMessage("程序异常");
		}
	}

	/**
	 * EXTRA_OUTPUT makes the camera app write the full-size image to f.
	 */
	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	/**
	 * Starts the picker from ImageUpload; its result comes back as PHOTO_PICKED_WITH_DATA and is
	 * cropped before upload.
	 */
	public void openAlbum() {
		try {
			Intent intent = ImageUpload.getPhotoPickIntent();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				// 4.4及以上系统使用这个方法处理图片
				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			} else {
				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			}
		} catch (ActivityNotFoundException e) {
			ShowMessage("程序异常");
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void SelectImageUriAfterKikat(int SELECET_A_PICTURE_AFTER_KIKAT) {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	}

	private void cropImageUri() {
		File outputImage = new File(Environment.getExternalStorageDirectory(),
				getFileName());
		try {
			if (outputImage.exists()) {
				outputImage.delete();
			}
			outputImage.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, PHOTO_A_WITH_DATA);
	}

	/**
	 * Its result comes back as PHOTO_PICKED_CROP, which triggers the upload; any failure to start
	 * it only shows a message.
	 */
	protected void doCropPhoto(File f) {
		try {
			Intent intent = ImageUpload.getCropImageIntent(Uri.fromFile(f), getFileName());
			startActivityForResult(intent, PHOTO_PICKED_CROP);
		} catch (Exception e) {
			ShowMessage("程序异常");
		}
	}

	/**
	 * Removes the user through the service, shows the login panel and clears companyId, the avatar
	 * name and the avatar path, so the next login fetches a fresh avatar. It resets isHead so a
	 * new file name can be created, then switches the pager to its first page.
	 */
	private void refresh() {
		new UserLoginService().deleteUser();
		lin_login_panel.setVisibility(View.VISIBLE);
		lin_user_panel.setVisibility(View.GONE);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove("companyId");
		editor.commit();
		lin_back_panel.setVisibility(View.GONE);
		savaUserHeadLocation("");
		savaUserHeadPath("");
		isHead = true;
		ShowMessage("您已退出当前登录用户");
		MainFrameActivity.viewPager.setCurrentItem(0);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * The 100x codes only check whether a user now exists, so a cancelled login opens nothing. The
	 * image codes form a chain: camera or album leads to crop, and crop leads to upload.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent;
		if (requestCode == 1001) {
			if (currentUser() != null) {
				intent = new Intent(getActivity(), ReseverOrderListActivity.class);
				startActivity(intent);

			}
		} else if (requestCode == 1002) {
			if (currentUser() != null) {
				MainFrameActivity.viewPager.setCurrentItem(0);
			}
		} else if (requestCode == 1003) {
			if (currentUser() != null) {
				intent = new Intent(getActivity(), CarLogActivity.class);
				startActivity(intent);
			}
		} else if (requestCode == 1004) {
			if (currentUser() != null) {

				intent = new Intent(getActivity(), UserPassWordActivity.class);
				startActivity(intent);

			}
		} else if (requestCode == 1005) {
			if (currentUser() != null) {
				intent = new Intent(getActivity(), UserPhoneActivity.class);
				startActivity(intent);
			}
		} else if (requestCode == 1006) {
			if (currentUser() != null) {
				intent = new Intent(getActivity(), EvaluationListActivity.class);
				startActivity(intent);
			}
		} else if (requestCode == CAMERA_WITH_DATA) {// 拍照后剪切
			if (resultCode == -1/* Activity.RESULT_OK */) {
				File f = mCurrentPhotoFile;
				doCropPhoto(f);
			}
		} else if (requestCode == PHOTO_PICKED_WITH_DATA) {// 从相册中选取后剪切
			if (resultCode == -1/* Activity.RESULT_OK */) {
				try {
					File f = null;
					// With no URI, the thumbnail in the "data" extra is used instead. It is saved
					// under getFileName, reopened from the external storage root and cropped.
					Uri uri = data.getData();
					if (uri != null) {
						ContentResolver cr = getActivity().getContentResolver();
						try {
							// The picked image is shown as a preview before cropping.
							Bitmap bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
							img_head.setImageBitmap(bitmap);

							// Document URIs are resolved to a file path. Any other URI is looked up
							// in the media store, and its string is used as the path if none is found.
							boolean isKitKat = DocumentsContract.isDocumentUri(getActivity(), uri);
							if (isKitKat) {
								String photoPath = ImageUpload.getPath(getActivity(), uri);
								f = new File(photoPath);
							} else {
								String photoPath = uri.toString();
								Cursor cursor = cr.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
								if (cursor != null) {
									if (cursor.moveToFirst() && cursor.getString(0) != null) {
										photoPath = cursor.getString(0);
									}
									// The cursor is closed whether or not a row was found.
									cursor.close();
								}
								f = new File(photoPath);
							}
							doCropPhoto(f);
						} catch (FileNotFoundException e) {// 文件获取找不到的解决
							Log.e("Exception", e.getMessage(), e);
							showDialog(e.getMessage());
						} catch (Exception e) {
							showDialog(e.getMessage());
						}
					} else {
						Bitmap extra = (Bitmap) data.getExtras().get("data");
						img_head.setImageBitmap(extra);
						ImageUpload.saveBitmap2file(extra, getFileName());
						String paths = Environment.getExternalStorageDirectory() + "/" + getFileName();// 读取图片文件
						File files = new File(paths);
						doCropPhoto(files);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					showDialog(ex.getMessage());// 出现问题的解决方式
				}
			}
		} else if (requestCode == PHOTO_PICKED_CROP) {
			if (resultCode == -1/* Activity.RESULT_OK */) {
				Bundle extras = data.getExtras();
				// The cropped bitmap comes from the "data" extra and is written under getFileName.
				// The same name joined to the external storage root, for example root + "/" +
				// name, is reopened as the upload file.
				bitmap = (Bitmap) extras.get("data");
				img_head.setImageBitmap(bitmap);
				ImageUpload.saveBitmap2file(bitmap,
						getFileName());
				String paths = Environment.getExternalStorageDirectory() + "/"
						+ getFileName();// 读取图片文件
				File files = new File(paths);
				UploadHead(files, bitmap);

			}
		}
	}

	/**
	 * Updates the login panels on each return, for example after the login screen closes; unlike
	 * initiatize, it leaves the name text and the DataFlag rows unchanged.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (currentUser() != null) {
			lin_login_panel.setVisibility(View.GONE);
			lin_user_panel.setVisibility(View.VISIBLE);
			txt_mobile.setText(currentUser().getMobile());
			lin_back_panel.setVisibility(View.VISIBLE);
		} else {
			lin_login_panel.setVisibility(View.VISIBLE);
			lin_user_panel.setVisibility(View.GONE);
			lin_back_panel.setVisibility(View.GONE);
		}

	}
}
