/*
 * Runs a home screen with subject tabs and keeps a local question database in step with a server.
 * Static state (context, user fields, uid, service, id strings, recordList) is shared by the
 * constructor, the sync methods and userHandler, so any instance's sync acts on one global user.
 * Construction opens the database, starts record sync and saves the user, which resolves uid; the
 * uid reply posts 1004, which runs doUpdateWork to reconcile collections, wrong answers, papers
 * and records. Check_paperIs and Check_recordIs pass their replies on to Sync_getPaper and
 * doRecord through messages 1005 and 1006. Tab and button clicks load lists through ExamDao or
 * MediaService and open practice activities.
 */
package com.example.examapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.examapp.adapter.ExamGridAdapter;
import com.example.examapp.model.MediaBean;
import com.example.examapp.model.RecordInfro;
import com.example.examapp.model.ScoreInfro;
import com.example.examapp.model.SubjectInfro;
import com.example.examapp.model.SubjectItemInfro;
import com.example.examapp.service.DBHelper;
import com.example.examapp.service.ExamDao;
import com.example.examapp.service.ExamService;
import com.yin.common.library.IServiceCallBack;
import com.example.examapp.service.MediaService;
import com.example.examapp.util.FileUtils;
import com.example.examapp.util.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most sync members are static and read mContext and service, which only the argument constructor
 * sets; when neither has been set, goodNet returns false and the sync methods issue no requests.
 */
public class ExamFragment extends Fragment
{

	/**
	 * 软件上下文
	 */
	private static Context mContext;

	/**
	 * 对方的用户id
	 */
	public static int stuid;
	/**
	 * 对方的用户name
	 */
	public static String stuname;
	/**
	 * 对方用户的手机号
	 */
	public static String mobile;
	/**
	 * 对方用户的机构id
	 */
	public static String companyid;
	/**
	 * 本地用户id
	 */
	public static String uid;
	/**
	 * 指的是哪个科目
	 */
	public static int subjectType = 1;
	/**
	 * 存储所有的已经收藏过的题目的id"_"
	 */
	public static String collect_question_id = "";
	/**
	 * 存储所有的错题的id"_"
	 */
	public static String error_question_id = "";

	/**
	 * Set by the argument constructor and used by every static sync method for its server calls.
	 */
	public static ExamService service = null;

	/**
	 * 等待 doRecord() 处理的记录
	 */
	public static List<RecordInfro> recordList = new ArrayList<RecordInfro>();

	/**
	 * 同步的试卷id数组
	 */
	public static String[] pater_id_arr;
	/**
	 *城市id
	 */
	public static String cityid;
	/**
	 * 用户数据同步的消息处理
	 */
	public static Handler userHandler = new Handler()
	{
		// A Handler built with no Looper argument binds to the thread that initializes this class,
		// so work triggered by ExamService replies continues on that thread. 1004 follows a
		// resolved uid (getUid, User_getCityId), 1005 follows Check_paperIs and 1006 follows
		// Check_recordIs.
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1004:
				// Writes the user row with the uid just resolved, before the background sync in
				// doUpdateWork reads by that uid.
				ExamDao.AddUserInfro(uid, stuid, stuname, mobile, companyid);
				doUpdateWork(); // 更新用户数据
				break;
			case 1005:
				Sync_getPaper();
				break;
			case 1006:
				doRecord(); // 同步record
				break;
			}

		}
	};
	private LinearLayout layout1, layout2;

	/**
	 * 科目1顺序模式下 答到多少个 数量显示的
	 */
	private static TextView tv_count;

	private ImageView btn_moni, btn_shunxu;
	private Button btn_ke1, btn_ke2, btn_ke3, btn_ke4;
	private LinearLayout btn_suiji, btn_zhangjie, btn_zhuanxiang, btn_jilu,
			btn_cuoti, btn_shoucang;
	private TextView tv1, tv2, tv3, tv4;
	private MediaBean bean;
	private GridView Gv_Data;
	private TextView tv_null;
	private ExamGridAdapter Gadapter;
	private MediaService mService;
	public View mainView;
	/**
	 * Filled by the GetSubTwoData callbacks; the grid adapter is built over it and grid positions
	 * index into it.
	 */
	private List<MediaBean> mlist;
	private MediaBean mbean;
	private Intent i;
	/**
	 * userHandler's switch uses these same numbers as literals, so a change here must be repeated
	 * there.
	 */
	private static final int GetDataTrue = 1004;
	private static final int GetPAPERID = 1005;
	private static final int GetRECORD = 1006;

	/**
	 * Codes posted to handler by the media callbacks: 1001 list loaded, 1002 list empty, 1003 JSON
	 * error; GETNUMBER asks for a counter redraw.
	 */
	private static final int GetSub23T = 1001;
	private static final int GetSub23F = 1002;
	private static final int GetSub23E = 1003;
	private static final int GETNUMBER = 1007;

	/**
	 * GETOTHERDATA is posted after the subject-1 sequential load; handler matches it by its
	 * literal 1008.
	 */
	private static final int GETOTHERDATA = 1008;
	private static final int DORECORDFINISH = 1009;

	/**
	 * 顺序 随机 科目1
	 */
	public List<SubjectInfro> list_sunxu_1 = new ArrayList<SubjectInfro>();
	/**
	 * 顺序 随机 科目4
	 */
	public List<SubjectInfro> list_sunxu_2 = new ArrayList<SubjectInfro>();
	/**
	 * 顺序 随机 科目1
	 */
	public List<SubjectInfro> list_siuji_1 = new ArrayList<SubjectInfro>();
	/**
	 * 顺序 随机 科目4
	 */
	public List<SubjectInfro> list_siuji_2 = new ArrayList<SubjectInfro>();

	/**
	 * 顺序练习科目1 已经执行到哪 里了...
	 */
	public int sub1_dode = 0;
	/**
	 * 顺序练习科目4 已经执行到哪 里了...
	 */
	public int sub2_dode = 0;

	/**
	 * Holds the last name IdChange returned.
	 */
	private String conName;

	/**
	 * 软件版本号
	 */
	public int apptype = 0;

	/**
	 * 构造函数
	 */
	public ExamFragment(Context ctx,int stuid,final String stuname,
			String mobile,final String companyid,Handler handler,int apptype)
	{
		// The steps run in order in one try. service needs mContext, DBHelper gets the app type
		// before InitDatabase, and SaveuserInfro runs last because getUid writes through ExamDao
		// and calls the server. Any exception ends the sequence silently and the later steps do
		// not run.
		try
		{
			// mContext is static, so each new instance replaces the context that every static sync
			// method uses.
			this.mContext = ctx;
			this.examHandler = handler;
			service = new ExamService(mContext);
			DBHelper.setAppType(apptype);
			this.apptype = apptype;
			FileUtils.CreateFileCache();
			DBHelper.InitDatabase(mContext);
			ExamPreferences.SetGenerate(mContext);
			// 获得更新失败的信息
			uploadExam();

			SaveuserInfro(stuid, stuname, mobile, companyid);
		} catch (Exception ex)
		{

		}

	}

	/**
	 * 上传所有的信息（无网络的情况下）重新上传！
	 */
	public void uploadExam()
	{
		// 先获得网络的信息，然后上传各项数据
		try
		{
			// Check_recordIs reads ExamDao before it sends its request, so it runs on a new thread
			// and that read stays off the calling thread.
			new Thread()
			{
				public void run()
				{
					// 同步 record
					Check_recordIs();
				}
			}.start();
		} catch (Exception ex)
		{
		}
	}

	/**
	 * 顺序练习数据
	 */
	public void getExamList_sx_sj()
	{
		try
		{
			// Loads the subject-1 sequential list and saved index, then posts GETOTHERDATA so
			// handler redraws the counter and starts the remaining loads. A null uid is looked up
			// as "0", as in the click bundle.
			new Thread()
			{
				public void run()
				{
					list_sunxu_1 = ExamDao.getSunxu(1);
					sub1_dode = ExamDao.SelectSunxuIndex(uid == null ? "0"
							: uid);
					handler.sendEmptyMessage(GETOTHERDATA);
				}
			}.start();
		} catch (Exception ex)
		{
		}
	}

	/**
	 * 顺序练习其他数据
	 */
	public void getExamList_sx_sj_other()
	{
		try
		{
			// Loads the subject-4 sequential list and both random lists. No message is posted
			// afterwards, so the subject-4 counter shows these values only on the next
			// changeNumber call, for example a tab switch.
			new Thread()
			{
				public void run()
				{
					sub2_dode = ExamDao.SelectSunxuIndex4(uid == null ? "0"
							: uid);
					list_sunxu_2 = ExamDao.getSunxu(2);

					list_siuji_1 = ExamDao.getRandom(1);
					list_siuji_2 = ExamDao.getRandom(2);
				}
			}.start();
		} catch (Exception ex)
		{
		}
	}

	/**
	 * 页面可见时加载顺序练习数据
	 */
	@Override
	public void setUserVisibleHint(boolean visible)
	{
		super.setUserVisibleHint(visible);
		// The lists are reloaded each time the page becomes visible, and nothing loads while it is
		// hidden.
		if (visible)
		{
			getExamList_sx_sj();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * 保存上次的用户数据
	 */
	public static void SaveuserInfro(int s_stuid, String s_stuname,
			String s_mobile, String s_companyid)
	{
		// The static fields are set before the try, so they hold the new values even if saving the
		// preferences fails.
		stuid = s_stuid;
		stuname = s_stuname;
		mobile = s_mobile;
		companyid = s_companyid;
		try
		{
			// commit writes synchronously. Only stuid (as a string), companyid and mobile are
			// stored; the name stays in memory only.
			SharedPreferences sharedPreferences = mContext
					.getSharedPreferences("examConfig",
							android.content.Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("stuid", s_stuid + "");
			editor.putString("companyid", s_companyid);
			editor.putString("mobile", s_mobile);
			editor.commit();
			// Resolves uid from the fields just set; a null mobile throws inside getUid and this
			// try swallows it.
			getUid();
		} catch (Exception ex)
		{
		}
	}

	/**
	 * 获得城市id
	 */
	public static void User_getCityId()
	{
		// Asks the server for the city id of companyid. On a zero state with a result, the data
		// string goes into cityid and examConfig and 1004 starts the user update; any other reply
		// does nothing.
		service.User_getCityId(companyid, new IServiceCallBack()
		{
			@Override
			public void onLoading(long total, long current,
					boolean isUploading)
			{

			}

			@Override
			public void onComplete(int state, JSONObject result)
			{
				if (result != null && state == 0)
				{
					try
					{
						cityid = result.getString("data").toString();
						SharedPreferences sharedPreferences = mContext
								.getSharedPreferences("examConfig",
										android.content.Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						editor.putString("cityid", cityid + "");
						editor.commit();

					} catch (Exception ex)
					{
					}
					try
					{
						userHandler.sendEmptyMessage(GetDataTrue);// 更新用户数据
					} catch (Exception e)
					{

					}
				}
			}
		});

	}

	/**
	 * 改变界面的数字
	 */
	public void changeNumber()
	{
		try
		{
			// tv_count is static and null until initView runs, so earlier calls change nothing.
			// The text is position over total: sub1_dode 35 with 500 questions in list_sunxu_1
			// shows "35/500". subjectType 2 uses the subject-4 fields instead.
			if (tv_count != null)
			{
				if (subjectType == 1)
				{
					tv_count.setText(sub1_dode + "/" + list_sunxu_1.size());
				} else if (subjectType == 2)
				{
					tv_count.setText(sub2_dode + "/" + list_sunxu_2.size());
				}
			}
		} catch (Exception ex)
		{

		}
	}

	// 进入考试
	public View.OnClickListener subject_exam_Click = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Each branch picks a target activity and a Flag for its mode. The bundle always
			// carries subjectType and uid, and a null uid is sent as "0".
			Intent i = null;
			Bundle b = new Bundle();

			b.putInt("subjectType", subjectType);
			b.putString("uid", uid == null ? "0" : uid);

			if (v.getId() == R.id.exam_iv_bluebtn)// 蓝钮
			{
				// Lists reach ExamActivity through its static list_xu_sj, set before the activity
				// starts. The lists are copies from GetList, so the fragment's own SubjectInfro
				// objects are not handed over.
				i = new Intent(mContext, ExamActivity.class);
				if (subjectType == 1)
				{
					ExamActivity.list_xu_sj = GetList(list_sunxu_1);
				}
				if (subjectType == 2)
				{
					ExamActivity.list_xu_sj = GetList(list_sunxu_2);
				}
				b.putInt("Flag", 2);
			} else if (v.getId() == R.id.exam_iv_redbtn)// 红钮
			{
				// The red button starts ExamRremark with the student name and sets no question
				// list.
				i = new Intent(getActivity(), ExamRremark.class);
				b.putInt("Flag", 1);
				b.putString("stuname", stuname);
			} else if (v.getId() == R.id.exam_btn_suiji)// 随机练习
			{
				i = new Intent(mContext, ExamActivity.class);
				if (subjectType == 1)
				{
					ExamActivity.list_xu_sj = GetList(list_siuji_1);
				}
				if (subjectType == 2)
				{
					ExamActivity.list_xu_sj = GetList(list_siuji_2);
				}
				b.putInt("Flag", 6);
			} else if (v.getId() == R.id.exam_btn_zhangjie)// 章节练习
			{
				i = new Intent(mContext, ChapterActivity.class);
				b.putInt("Flag", 5);
			} else if (v.getId() == R.id.exam_btn_zhuanxiang)// 专项练习
			{
				i = new Intent(mContext, SpecialActivity.class);
				b.putInt("Flag", 7);
			} else if (v.getId() == R.id.exam_btn_jilu)// 考试记录
			{
				// Flag 4 is also used by the wrong-answer branch below; the two start different
				// activities, so the flag alone does not identify the mode.
				i = new Intent(mContext, ScoreActivity.class);
				b.putInt("Flag", 4);
			} else if (v.getId() == R.id.exam_btn_cuoti) // 消灭错题
			{
				// When uid has no wrong answers, examHandler receives 9002 and no activity starts.
				// examHandler is null unless the argument constructor set it.
				if (!ExamDao.Error_Exists(uid))
				{
					examHandler.sendEmptyMessage(9002); // 不存在错题
					return;
				}
				i = new Intent(mContext, ExamActivity.class);
				b.putInt("Flag", 4);
			} else if (v.getId() == R.id.exam_btn_shoucang)// 我的收藏
			{
				// An empty collection string means nothing is collected, and examHandler receives
				// 9001 instead.
				if (ExamDao.Collect_select(uid).equals(""))
				{
					examHandler.sendEmptyMessage(9001); // 不存在收藏
					return;
				}
				i = new Intent(mContext, ExamActivity.class);
				b.putInt("Flag", 3);
			}
			// For a view id that no branch matches, i stays null and nothing starts.
			if (i != null)
			{
				try
				{
					i.putExtras(b);
					// Request code 3333. onActivityResult switches on the result code, not on this
					// request code.
					startActivityForResult(i, 3333);// 需要返回的值
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}

	};

	/**
	 * The framework uses this constructor to recreate the fragment. It sets nothing: the static
	 * fields keep any values from an earlier argument constructor, and examHandler stays null.
	 */
	public ExamFragment()
	{

	}

	/**
	 * 通心上面返回回来的数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Switches on resultCode; 6001 reports progress in sequential practice. subjectType
		// arrives as a string: "1" reloads the subject-1 index and any other value reloads the
		// subject-4 index. A null data intent throws, and the try swallows it.
		switch (resultCode)
		{
		case 6001: // 返回答到多少道题目
			try
			{
				String sub = data.getStringExtra("subjectType");
				data.getStringExtra("currentItem");
				if (sub != null)
				{
					if (sub.equals("1"))
					{
						sub1_dode = ExamDao.SelectSunxuIndex(uid);
					} else
					{
						sub2_dode = ExamDao.SelectSunxuIndex4(uid);
					}

					// Posting GETNUMBER makes handler redraw the counter from the reloaded index.
					handler.sendEmptyMessage(GETNUMBER);
				}
			} catch (Exception ex)
			{
			}

			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获得用户id
	 */
	public static void getUid()
	{
		// An empty mobile means no account, so uid becomes "0" and a placeholder user row is
		// written. Otherwise uid is resolved only while online; offline it keeps its previous
		// value, null on first run, which several callers replace with "0".
		if (mobile.equals(""))
		{
			uid = "0";
			ExamDao.AddUserInfro("0", 0, "", "", "0");
		} else
		{
			if (goodNet())
			{
				service.User_getUserCityId(mobile, companyid,
						new IServiceCallBack()
						{
							@Override
							public void onLoading(long total, long current,
									boolean isUploading)
							{

							}

							@Override
							public void onComplete(int state, JSONObject result)
							{
								if (result != null && state == 0)
								{
									try
									{
										// data holds a JSON string, so it is parsed a second time
										// to read user_id. If that parse fails, uid is unchanged
										// but 1004 is still posted.
										String usrid = result.getString("data")
												.toString();
										uid = (new JSONObject(usrid))
												.getString("user_id")
												.toString();

									} catch (Exception ex)
									{
									}
									try
									{
										userHandler.sendEmptyMessage(GetDataTrue);// 更新用户数据
									} catch (Exception e)
									{

									}
								}
							}
						});
			}
		}
	}

	/**
	 * 更新数据情况
	 */
	public static void doUpdateWork()
	{
		try
		{
			// Runs on a new thread because each Check_ method reads ExamDao first. The calls only
			// send their requests in this order; replies come through separate callbacks, so they
			// can finish in any order. An empty mobile skips all sync.
			new Thread()
			{
				public void run()
				{

					if (!mobile.equals(""))
					{
						Check_collectionIsSync(); // 要不要同步
						Check_errIsSync(); // 要不要同步

						Check_paperIs(); // 要不要同步

						Sync_putPaper();// 上传试卷

						Check_recordIs();
					}
				}
			}.start();
		} catch (Exception ex)
		{
		}
	}

	/**
	 * 同步收藏的东西 只要考虑到本地和服务器同步
	 */
	public static void Check_collectionIsSync()
	{
		try
		{
			// 1,2,3,4
			collect_question_id = ExamDao.Collect_select(uid);
			// 1_2_3_4
			collect_question_id = collect_question_id.replace("[", "")
					.replace("]", "").replace("\"", "").replace(",", "_");
			// Only the MD5 digest of the local id string is sent, so the same ids in a different
			// order give a different digest.
			String question_id_md5 = MD5
					.getMessageDigest(collect_question_id);

			if (goodNet())
			{
				service.Check_collectionIsSync(uid, question_id_md5,
						new IServiceCallBack()
						{
							@Override
							public void onLoading(long total, long current,
									boolean isUploading)
							{

							}

							@Override
							public void onComplete(int state, JSONObject result)
							{
								// An empty data string skips both directions of the merge.
								if (state == 0)
								{
									try
									{

										String server_questionids = result
												.getString("data").toString();// []-[ "73","72","71","70"],

										if (!server_questionids.equals(""))
										{
											// For example, data ["73","72"] becomes 73_72, the
											// same form as collect_question_id.
											server_questionids = server_questionids
													.replace("[", "")
													.replace("]", "")
													.replace("\"", "")
													.replace(",", "_");// //
																		// 服务器的
																		// ID字符串

											// 1、比较 服务器的id和本地id哪些不存在
											// 使用服务器id进行
											String strServer = GetDiffenert(
													server_questionids,
													collect_question_id + "_");
											// 本地是需要去添加数据，就找到所有的 服务器 需要返回 本地 收藏
											// 数据
											// 字符串,需要加入本地的数据ID

											String collStr = GetSaveLocalCollect(
													strServer).replace("_", ",");

											// collStr merges all local ids with the server-only
											// ones. Local 2_7 and server 3_7_9 give strServer
											// "3,9" and collStr "2,3,7,9". collStr is non-empty
											// whenever either side has ids, so Collect_Add also
											// receives local ids that are already stored.
											if (!collStr.equals(""))
											{
												// 更新本地的 收藏内容 以服务器
												// 字符串ID
												ExamDao.Collect_Add(collStr,
														uid, mobile);
											}
											// 2、服务器 更新即可以收藏
											// 哪里不存在 数据库 就 取更新 【刚才新增的本地缓存id】数据
											String strLocal = GetDiffenert(
													collect_question_id,
													server_questionids + "_");// 服务器
											// 缺少
											// 需要
											// 获得本地的数据哪些不存在的 然后服务器进行更新
											if (!strLocal.equals(""))
											{
												// strLocal lists the local ids the server lacks,
												// joined with commas; for local 2_7 and server 3_7_9
												// it is "2". An empty local string yields "",
												// because its single empty token fails to parse in
												// GetDiffenert.
												Sync_updateCollection(strLocal);
											}
										}
									} catch (JSONException e)
									{
										e.printStackTrace();
									}

								}
							}
						});
			}
		} catch (Exception ex)
		{
		}
	}

	/**
	 * 这是一个比较重要的方法 做辨别
	 */
	public static String GetDiffenert(String resorce, String dis)
	{
		// Returns the ids of resorce (split on _) that do not appear in dis, sorted ascending and
		// joined with commas; dis should end with _ so the last id can match. resorce 3_11_5 with
		// dis 1_5_ keeps 3 and 11 and gives "3,11". A non-numeric token, including the empty token
		// of an empty resorce, throws before the join and the result is "". Repeated ids in
		// resorce are kept.
		String resultStr = "";
		try
		{
			List<Integer> list = new ArrayList<Integer>();
			String[] arr = resorce.split("_");

			int i = 0;
			for (i = 0; i < arr.length; i++)
			{
				// 前后都加分隔符，避免 "1_" 误匹配 "11_"
				if (!("_" + dis).contains("_" + arr[i] + "_"))
				{
					list.add(Integer.parseInt(arr[i]));
				}
			}

			// The sort is numeric, so 11 comes after 3.
			Collections.sort(list);

			for (int j = 0; j < list.size(); j++)
			{
				resultStr += list.get(j);
				if (j < list.size() - 1)
				{
					resultStr += ",";
				}
			}
		} catch (Exception ex)
		{
		}

		return resultStr;
	}

	/**
	 * 找到本地需要补充的数据[收藏的和服务器整合的] 2_3_ 转为 2,3,
	 */
	public static String GetSaveLocalCollect(String strServer)
	{
		// Returns the union of collect_question_id (split on _) and strServer (split on commas) as
		// a sorted comma list; a repeated id would appear twice. Any parse failure throws before
		// the join and the whole result is "".
		String resultStr = "";
		try
		{
			List<Integer> list = new ArrayList<Integer>();
			// Both guards are needed because splitting "" gives one empty token, which parseInt
			// rejects.
			if (!collect_question_id.equals(""))
			{
				String[] arr = collect_question_id.split("_");
				int i = 0;
				for (i = 0; i < arr.length; i++)
				{
					list.add(Integer.parseInt(arr[i]));
				}
			}
			if (!strServer.equals(""))
			{
				String[] arr = strServer.split(",");
				int i = 0;
				for (i = 0; i < arr.length; i++)
				{
					list.add(Integer.parseInt(arr[i]));
				}
			}
			Collections.sort(list);
			for (int j = 0; j < list.size(); j++)
			{
				resultStr += list.get(j);
				if (j < list.size() - 1)
				{
					resultStr += ",";
				}
			}
		} catch (Exception ex)
		{
		}

		return resultStr;
	}

	/**
	 * 同步到服务器 服务器更新收藏 [服务器缺少的内容]
	 */
	public static void Sync_updateCollection(String qids)
	{
		if (goodNet())
		{
			// The callback is null, so the reply to this upload is not examined.
			service.Sync_updateCollection(uid, qids, null);
		}
	}

	/**
	 * 同步错误题库 服务器的东西 在 本地缺少的内容
	 */
	public static void Check_errIsSync()
	{
		try
		{
			// The DAO returns a bracketed, quoted list; the replace chain turns it into the
			// underscore form, as for collections.
			error_question_id = ExamDao.Error_select(uid);
			error_question_id = error_question_id.replace("[", "")
					.replace("]", "").replace("\"", "").replace(",", "_");

			String question_id_md5 = MD5.getMessageDigest(error_question_id);

			if (goodNet())
			{
				service.Check_errIsSync(uid, question_id_md5,
						new IServiceCallBack()
						{
							@Override
							public void onLoading(long total, long current,
									boolean isUploading)
							{

							}

							@Override
							public void onComplete(int state, JSONObject result)
							{
								if (state == 0)
								{
									try
									{
										String server_questionids = result
												.getString("data").toString();// []-[
																				// "73","72","71","70"],

										if (!server_questionids.equals(""))
										{
											server_questionids = server_questionids
													.replace("[", "")
													.replace("]", "")
													.replace("\"", "")
													.replace(",", "_");// //
																		// 服务器的
																		// ID字符串

											// 1、缺少错题如何变化
											// GetSaveLocalError ，判断 本地有 服务器也有
											// 直接执行本地更新
											// 更新 本地 服务器中没有的 数据 做为更新
											String strServer = GetDiffenert(
													server_questionids,
													error_question_id + "_");
											// Error_update receives the merged sorted list from
											// GetSaveLocalError, which includes the local ids as
											// well as the new server ids.
											if (!strServer.equals(""))
											{
												List<Integer> list = GetSaveLocalError(strServer);
												// 本地错误 针对 服务器进行更新
												ExamDao.Error_update(list,
														uid);
											}

											// With local 4_8 and server ids 8, strLocal is "4" and
											// is uploaded; an empty local string would only yield
											// "" from GetDiffenert.
											if (!error_question_id.equals(""))
											{// 2、服务器 缺少错题
												// 哪里不存在 数据库 就 取更新 【刚才新增的本地缓存id】数据
												String strLocal = GetDiffenert(
														error_question_id,
														server_questionids
																+ "_");// 服务器
																		// 缺少
																		// 需要
																		// 获得本地的数据哪些不存在的
																		// 然后服务器进行更新

												if (!strLocal.equals(""))
												{
													Sync_updateErr(strLocal);
												}
											}
										}
									} catch (JSONException e)
									{
										e.printStackTrace();
									}

								}
							}
						});
			}
		} catch (Exception ex)
		{
		}
	}

	/**
	 * 1、遍历谁更大存在本地 但是服务器不存在 就存进去 [根据本地收藏进行更新]
	 */
	public static List<Integer> GetSaveLocalError(String strServer)
	{
		// Merges error_question_id (split on _) and strServer (split on commas) into a sorted
		// list: error ids 5_1 with strServer "3" give [1, 3, 5]. Unlike GetSaveLocalCollect, a
		// parse failure keeps the ids parsed before it, because sorting and returning happen after
		// the catch.
		List<Integer> list = new ArrayList<Integer>();
		try
		{
			if (!error_question_id.equals(""))
			{
				String[] arr = error_question_id.split("_");
				int i = 0;
				for (i = 0; i < arr.length; i++)
				{
					list.add(Integer.parseInt(arr[i]));
				}
			}
			if (!strServer.equals(""))
			{
				String[] arr = strServer.split(",");
				int i = 0;
				for (i = 0; i < arr.length; i++)
				{
					list.add(Integer.parseInt(arr[i]));
				}
			}
		} catch (Exception ex)
		{

		}

		Collections.sort(list);
		return list;
	}

	/**
	 * 同步到服务器 服务器更新错题 [服务器缺少的内容]
	 */
	public static void Sync_updateErr(String qids)
	{
		if (goodNet())
		{
			// Sent without a callback; the server's answer is ignored.
			service.Sync_updateErr(uid, qids, null);
		}

	}

	/**
	 * 获得服务器上的用户试卷 是不是不存在 本地 需要进行同步
	 */
	public static void Check_paperIs()
	{
		try
		{
			// Sends the local paper ids for uid. On a zero state with errmsg "ok", data is
			// stripped of brackets and quotes and split on commas, so ["12","15"] gives
			// {"12","15"}. 1005 is posted even for empty data; pater_id_arr then keeps its earlier
			// contents, null until first set.
			String paperid = ExamDao.GetPaperid(uid);
			if (goodNet())
			{
				service.Check_paperIs(uid, paperid, new IServiceCallBack()
				{
					@Override
					public void onLoading(long total, long current,
							boolean isUploading)
					{

					}

					@Override
					public void onComplete(int state, JSONObject result)
					{
						try
						{
							if (state == 0)
							{
								if (result != null
										&& result.getString("errmsg").equals(
												"ok"))
								{
									String data = result.getString("data")
											.toString().replace("[", "")
											.replace("]", "").replace("\"", "");

									if (!data.equals(""))
									{
										pater_id_arr = data.split(",");
									}

									userHandler.sendEmptyMessage(GetPAPERID); // 试卷更新

								}
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				});
			}
		} catch (Exception ex)
		{
		}

	}

	/**
	 * 针对paper id 进行数据更新
	 */
	public static void Sync_getPaper()
	{
		if (pater_id_arr == null)
		{
			return;
		}
		if (goodNet())
		{
			// One request per paper id. Each reply is saved on its own, so a failure on one id
			// does not stop the others.
			for (String pid : pater_id_arr)
			{
				try
				{
					service.Sync_getPaper(uid, pid, new IServiceCallBack()
					{
						@Override
						public void onLoading(long total, long current,
								boolean isUploading)
						{

						}

						@Override
						public void onComplete(int state, JSONObject result)
						{
							if (state == 0)
							{
								try
								{
									String data = result.getString("data")
											.toString();
									// The getString calls whose results are discarded still throw
									// JSONException when a key is absent, so a reply missing any
									// of those fields saves nothing.
									JSONObject obj = new JSONObject(data);
									/**
									 * "id" Integer, paper_id Integer,
									 * paper_sub text, user_id Integer,
									 * start_time text, end_time text, score
									 * Integer, when_used text, question text ,
									 * generate_id text, reply varchar,
									 * user_mobile varchar, user_school varchar
									 */

									obj.getString("paper_id");
									String paper_sub = obj
											.getString("paper_sub");
									obj.getString("user_id");
									String start_time = obj
											.getString("start_time");
									String end_time = obj.getString("end_time");
									int score = obj.getInt("score");
									obj.getString("when_used");
									obj.getString("question");
									int generate_id = obj
											.getInt("generate_id");
									String reply = obj.getString("reply");
									String user_mobile = obj
											.getString("user_mobile");
									String user_school = obj
											.getString("user_school");
									// paper_sub "科目一" maps to subject 1 and any other text to 4.
									// The paper id comes from the request, not from the reply.
									ExamDao.saveScore(
											Integer.parseInt(pid),
											uid,
											paper_sub.equals("科目一") ? 1 : 4,
											start_time, end_time, score,
											generate_id, user_mobile, reply,
											user_school);

								} catch (JSONException e)
								{
									e.printStackTrace();
								}

							}
						}
					});
				} catch (Exception ex)
				{
				}
			}
		}
	}

	/**
	 * 本地试卷上传到服务器端
	 */
	public static void Sync_putPaper()
	{
		try
		{
			if (goodNet())
			{
				// Each paper that ExamDao selects for uid is sent as the JSON built by
				// GetPaperdata.
				List<ScoreInfro> list = ExamDao.GetPaperidToServer(uid);
				if (list.size() > 0)
				{
					// infro is final so that each callback updates the row it was sent for.
					for (final ScoreInfro infro : list)
					{
						String paperdata = GetPaperdata(infro);

						service.Sync_putPaper(uid, paperdata,
								new IServiceCallBack()
								{
									@Override
									public void onLoading(long total,
											long current, boolean isUploading)
									{

									}

									@Override
									public void onComplete(int state,
											JSONObject result)
									{
										if (state == 0)
										{
											try
											{
												/*
												 * return [ 'errno' => 0,
												 * 'errmsg' => 'ok', 'data' =>
												 * json_encode(array('paper_id'
												 * => $res['paper_id']))];
												 */
												String data = result.getString(
														"data").toString();

												String paterid = new JSONObject(
														data)
														.getString("paper_id");
												// Writes the server's paper_id onto the local row by
												// its local id, linking the two copies.
												if (!paterid.equals(""))
												{
													ExamDao.paper_update_id(
															infro.getId(),
															paterid);
												}
											} catch (JSONException e)
											{
												e.printStackTrace();
											}
										}
									}
								});
					}

				}
			}
		} catch (Exception ex)
		{
		}

	}

	/**
	 * 组装试卷数据
	 * 
	 * @param infro
	 * @return 试卷数据的JSON字符串
	 */
	public static String GetPaperdata(ScoreInfro infro)
	{
		// A failing put is only printed; the fields put before it remain, and the partial object
		// is returned as a string.
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("paper_sub", infro.getPaper_sub());
			obj.put("user_id", infro.getUser_id());
			obj.put("start_time", infro.getStartTime());
			obj.put("end_time", infro.getEndTime());
			obj.put("score", infro.getScore());
			obj.put("generate_id", infro.getGenerate_id());
			obj.put("reply", infro.getReply());
			obj.put("user_mobile", infro.getUser_mobile());
			obj.put("user_school", infro.getUser_school());
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return obj.toString();
	}

	/**
	 * 第一步 获取同步的ID
	 */
	public static void Check_recordIs()
	{
		try
		{
			// recordList is cleared before the network check, so offline it stays empty. doRecord
			// runs only after a successful reply fills the list and posts 1006.
			String ids = ExamDao.GetRecordid();
			recordList.clear();
			if (goodNet())
			{
				service.Check_recordIs(ids, new IServiceCallBack()
				{
					@Override
					public void onLoading(long total, long current,
							boolean isUploading)
					{
					}

					@Override
					public void onComplete(int state, JSONObject result)
					{
						try
						{
							if (state == 0)
							{
								// Each array item becomes a RecordInfro. A missing key throws and
								// drops the rest of the array, and 1006 is not posted, though
								// items already added remain in recordList.
								JSONArray arr = result.getJSONArray("data");
								for (int i = 0; i < arr.length(); i++)
								{
									JSONObject obj = arr.getJSONObject(i);
									RecordInfro r = new RecordInfro();
									r.setId(obj.getInt("id"));
									r.setDoType(obj.getString("do_type"));
									r.setFuncname(obj.getString("funcname"));
									r.setVal(obj.getString("val"));
									r.setAdd_time(obj.getString("add_time"));
									r.setTableName(obj.getString("tablename"));

									recordList.add(r);
								}

								// doRecord then runs on userHandler's thread over the whole list.
								userHandler.sendEmptyMessage(GetRECORD);
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				});
			}
		} catch (Exception ex)
		{

		}

	}

	/**
	 * recordList
	 */
	public static void doRecord()
	{

		// A record with an empty funcname is a table change, dispatched by tablename; any other
		// record names a server fetch. Each record has its own try, so a failure skips only that
		// record, and names that match no branch are ignored.
		for (RecordInfro record : recordList)
		{
			try
			{
				if (record.getFuncname().equals(""))
				{
					if (record.getTableName().equals("tp_exam_chapter_ver"))
						tp_exam_chapter_ver(record);// 1
					if (record.getTableName().equals("tp_chapter"))
						tp_chapter(record);// 2
					if (record.getTableName().equals("tp_special"))
						tp_special(record);// 3
					if (record.getTableName().equals("tp_exam_special_ver"))
						tp_exam_special_ver(record);// 4
					if (record.getTableName().equals("tp_exam_question_ver"))
						tp_exam_question_ver(record);// 5
				} else
				{
					if (record.getFuncname().equals("Sync_getGenerate"))
						Sync_getGenerate(record);// 6
					if (record.getFuncname().equals("Sync_getQuestion"))
						Sync_getQuestion(record);// 7
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Applies one chapter-version change: val is a JSON object whose fields feed the add or edit
	 * DAO call that do_type selects. The record is logged through tp_exam_record_Add only when
	 * that call returns a positive value; any other do_type leaves both results 0 and logs
	 * nothing.
	 */
	public static void tp_exam_chapter_ver(final RecordInfro record)
	{
		try
		{
			JSONObject obj = new JSONObject(record.getVal());
			String c_ver = obj.getString("c_ver");
			String c_name = obj.getString("c_name");
			String c_desc = obj.getString("c_desc");
			String c_city = obj.getString("c_city");
			String c_on = obj.getString("c_on");

			long add = 0;
			int edit = 0;
			if (record.getDoType().equals("add"))
			{
				add = ExamDao.tp_exam_chapter_ver_Add(c_ver, c_name, c_desc,
						c_city, c_on);
			}
			if (record.getDoType().equals("edit"))
			{
				edit = ExamDao.tp_exam_chapter_ver_Edit(c_ver, c_name, c_desc,
						c_city, c_on);
			}
			// Logging only on a positive result means a change that touched nothing is not
			// recorded.
			if (add > 0 || edit > 0)
			{
				ExamDao.tp_exam_record_Add(record.getId(), record.getDoType(),
						record.getTableName(), record.getFuncname(),
						record.getVal(), record.getAdd_time());
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * tp_chapter_Add 数据表 2
	 */
	public static void tp_chapter(final RecordInfro record)
	{
		// Follows the same add, edit and log pattern with chapter fields; all seven keys must be
		// present, or JSONException skips the record.
		try
		{
			JSONObject obj = new JSONObject(record.getVal());
			String chapter_id = obj.getString("chapter_id");
			String chapter = obj.getString("chapter");
			String number = obj.getString("number");
			String subject_type_id = obj.getString("subject_type_id");
			String certificates_id = obj.getString("certificates_id");
			String c_ver = obj.getString("c_ver");
			String city = obj.getString("city");
			long add = 0;
			int edit = 0;
			if (record.getDoType().equals("add"))
			{
				add = ExamDao.tp_chapter_Add(chapter_id, chapter, number,
						subject_type_id, certificates_id, c_ver, city);
			}
			if (record.getDoType().equals("edit"))
			{
				edit = ExamDao.tp_chapter_Edit(chapter_id, chapter, number,
						subject_type_id, certificates_id, c_ver, city);
			}
			if (add > 0 || edit > 0)
			{
				ExamDao.tp_exam_record_Add(record.getId(), record.getDoType(),
						record.getTableName(), record.getFuncname(),
						record.getVal(), record.getAdd_time());
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * tp_special 数据表 3
	 */
	public static void tp_special(final RecordInfro record)
	{
		// Follows the same add, edit and log pattern for special-topic rows, reading seven keys
		// from val.
		try
		{
			JSONObject obj = new JSONObject(record.getVal());
			String special_id = obj.getString("special_id");
			String city_id = obj.getString("city_id");
			String certificates_id = obj.getString("certificates_id");
			String subject_type_id = obj.getString("subject_type_id");
			String question_id = obj.getString("question_id");
			String special_name = obj.getString("special_name");
			String s_ver = obj.getString("s_ver");
			long add = 0;
			int edit = 0;
			if (record.getDoType().equals("add"))
			{
				add = ExamDao.tp_special_Add(special_id, city_id,
						certificates_id, subject_type_id, question_id,
						special_name, s_ver);
			}
			if (record.getDoType().equals("edit"))
			{
				edit = ExamDao.tp_special_Edit(special_id, city_id,
						certificates_id, subject_type_id, question_id,
						special_name, s_ver);
			}
			if (add > 0 || edit > 0)
			{
				ExamDao.tp_exam_record_Add(record.getId(), record.getDoType(),
						record.getTableName(), record.getFuncname(),
						record.getVal(), record.getAdd_time());
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * tp_exam_special_ver_Add 4
	 */
	public static void tp_exam_special_ver(final RecordInfro record)
	{
		// Follows the same add, edit and log pattern for special-version rows, reading five keys.
		try
		{
			JSONObject obj = new JSONObject(record.getVal());
			String s_ver = obj.getString("s_ver");
			String s_city = obj.getString("s_city");
			String s_name = obj.getString("s_name");
			String s_desc = obj.getString("s_desc");
			String s_on = obj.getString("s_on");
			long add = 0;
			int edit = 0;
			if (record.getDoType().equals("add"))
			{
				add = ExamDao.tp_exam_special_ver_Add(s_ver, s_city, s_name,
						s_desc, s_on);
			}
			if (record.getDoType().equals("edit"))
			{
				edit = ExamDao.tp_exam_special_ver_Edit(s_ver, s_city, s_name,
						s_desc, s_on);
			}
			if (add > 0 || edit > 0)
			{
				ExamDao.tp_exam_record_Add(record.getId(), record.getDoType(),
						record.getTableName(), record.getFuncname(),
						record.getVal(), record.getAdd_time());
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * tp_exam_question_ver_Add 5
	 */
	public static void tp_exam_question_ver(final RecordInfro record)
	{
		// Follows the same add, edit and log pattern for question-version rows, reading five keys.
		try
		{
			JSONObject obj = new JSONObject(record.getVal());
			String q_ver = obj.getString("q_ver");
			String q_city = obj.getString("q_city");
			String q_name = obj.getString("q_name");
			String q_desc = obj.getString("q_desc");
			String q_on = obj.getString("q_on");
			long add = 0;
			int edit = 0;
			if (record.getDoType().equals("add"))
			{
				add = ExamDao.tp_exam_question_ver_Add(q_ver, q_city, q_name,
						q_desc, q_on);
			}
			if (record.getDoType().equals("edit"))
			{
				edit = ExamDao.tp_exam_question_ver_Edit(q_ver, q_city, q_name,
						q_desc, q_on);
			}
			if (add > 0 || edit > 0)
			{
				ExamDao.tp_exam_record_Add(record.getId(), record.getDoType(),
						record.getTableName(), record.getFuncname(),
						record.getVal(), record.getAdd_time());
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * funcname Sync_getGenerate 6
	 */
	public static void Sync_getGenerate(final RecordInfro record)
	{
		try
		{
			if (goodNet())
			{
				// The record's val is passed as the request argument; the reply's data is a JSON
				// array in string form.
				service.Sync_getGenerate(record.getVal(),
						new IServiceCallBack()
						{
							@Override
							public void onLoading(long total, long current,
									boolean isUploading)
							{

							}

							@Override
							public void onComplete(int state, JSONObject result)
							{
								try
								{
									if (state == 0)
									{
										String data = result.getString("data");

										JSONArray arr = new JSONArray(data);

										for (int i = 0; i < arr.length(); i++)
										{
											JSONObject obj = arr
													.getJSONObject(i);
											// Each item's generate field is itself a JSON string,
											// so it is parsed again.
											JSONObject objg = new JSONObject(
													obj.getString("generate"));

											String id = objg.getString("id");
											String city = objg.getString("city");
											String card = objg.getString("card");
											String subject = objg
													.getString("subject");
											String status = objg
													.getString("status");
											String ver_name = objg
													.getString("ver_name");

											// do_type selects add or edit for the generate row,
											// and the same choice applies to its paper-question
											// links below.
											if (record.getDoType()
													.equals("add"))
											{
												ExamDao.tp_generate_Add(id,
														city, card, subject,
														status, ver_name);
											}
											if (record.getDoType()
													.equals("edit"))
											{
												ExamDao.tp_generate_Edit(id,
														city, card, subject,
														status, ver_name);
											}
											// 表：exam_paper_question
											JSONArray q_arr = obj
													.getJSONArray("exam_paper_question");
											for (int q = 0; q < q_arr.length(); q++)
											{
												JSONObject paperQuestion = q_arr
														.getJSONObject(q); // id_,pid_,qid_answer
												String pqid = paperQuestion
														.getString("pqid");
												String pid = paperQuestion
														.getString("pid");
												String qid = paperQuestion
														.getString("qid");
												if (record.getDoType().equals(
														"add"))
												{
													ExamDao.exam_paper_question_Add(
															pqid, pid, qid);
												}
												if (record.getDoType().equals(
														"edit"))
												{
													ExamDao.exam_paper_question_Edit(
															pqid, pid, qid);
												}
											}
										}
										// Unlike the table handlers, this logs without checking
										// DAO results, once the whole array has been parsed. A
										// JSONException partway through skips the log and the
										// preference refresh, while rows written before it stay.
										ExamDao.tp_exam_record_Add(
												record.getId(),
												record.getDoType(),
												record.getTableName(),
												record.getFuncname(),
												record.getVal(),
												record.getAdd_time());

										// Clearing and then calling SetGenerate, as the
										// constructor does, refreshes the generate preferences
										// after the new rows are stored.
										ExamPreferences
												.ClearGenerate(mContext);
										ExamPreferences.SetGenerate(mContext);
									}
								} catch (JSONException e1)
								{
									e1.printStackTrace();
								}
							}
						});
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sync_getQuestion 7
	 */
	public static void Sync_getQuestion(final RecordInfro record)
	{
		try
		{
			if (goodNet())
			{
				// The record's val is sent as the request argument; data comes back as a JSON
				// array of question and answer groups.
				service.Sync_getQuestion(record.getVal(),
						new IServiceCallBack()
						{
							@Override
							public void onLoading(long total, long current,
									boolean isUploading)
							{

							}

							@Override
							public void onComplete(int state, JSONObject result)
							{
								try
								{
									if (state == 0)
									{
										// tp_answer
										String data = result.getString("data");
										JSONArray arr = new JSONArray(data);
										// 这里返回的数据 有重复的情况所以要判断一下
										for (int i = 0; i < arr.length(); i++)
										{
											// question:{}
											JSONObject obj = arr
													.getJSONObject(i);

											// 其中Question部分
											JSONObject question = obj
													.getJSONObject("question");
											// Every question field is read before any write, so a
											// missing key skips this item's question and answers
											// and ends the loop.
											String question_id = question
													.getString("question_id");
											String stem = question
													.getString("stem");

											String stem_image = question
													.getString("stem_image");
											String analysis = question
													.getString("analysis");
											String errorcount = question
													.getString("errorcount");
											String subject_type_id = question
													.getString("subject_type_id");
											String topic_type = question
													.getString("topic_type");
											String add_time = question
													.getString("add_time");
											String ver_name = question
													.getString("ver_name");
											String status = question
													.getString("status");
											String models_id = question
													.getString("models_id");
											String city_id = question
													.getString("city_id");
											String chapter_id = question
													.getString("chapter_id");
											String certificates_id = question
													.getString("certificates_id");
											String subject_id = question
													.getString("subject_id");

											if (record.getDoType()
													.equals("add"))
											{
												ExamDao.exam_paper_question_Add(
														question_id,
														stem,
														stem_image,
														analysis,
														errorcount,
														subject_type_id,
														topic_type,
														add_time, ver_name,
														status, models_id,
														city_id, chapter_id,
														certificates_id,
														subject_id);
											}
											if (record.getDoType()
													.equals("edit"))
											{

												ExamDao.exam_paper_question_Edit(
														question_id,
														stem,
														stem_image,
														analysis,
														errorcount,
														subject_type_id,
														topic_type,
														add_time, ver_name,
														status, models_id,
														city_id, chapter_id,
														certificates_id,
														subject_id);
											}
											/**
											 * answer:[ {} , {} , {} , {} .. ]
											 */
											JSONArray answer_arr = obj
													.getJSONArray("answer");
											for (int a = 0; a < answer_arr
													.length(); a++)
											{
												JSONObject answerObj = answer_arr
														.getJSONObject(a);
												String answer_id = answerObj
														.getString("answer_id");
												String answerQuestionId = answerObj
														.getString("question_id");
												String answer = answerObj
														.getString("answer");
												String correct = answerObj
														.getString("correct");

												// Answers are upserted: tp_answer_Sel checks for the
												// answer_id and question_id pair, so a repeated
												// answer in the reply edits the existing row instead
												// of adding another.
												if (ExamDao.tp_answer_Sel(
														answer_id,
														answerQuestionId))
												{
													ExamDao.tp_answer_Edit(
															answer_id,
															answerQuestionId,
															answer, correct);
												} else
												{
													ExamDao.tp_answer_Add(
															answer_id,
															answerQuestionId,
															answer, correct);
												}

											}
										}
										// Logged once, after every item has been processed.
										ExamDao.tp_exam_record_Add(
												record.getId(),
												record.getDoType(),
												record.getTableName(),
												record.getFuncname(),
												record.getVal(),
												record.getAdd_time());
									}
								} catch (JSONException e1)
								{
									e1.printStackTrace();
								}
							}
						});
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// mService and bean are rebuilt each time the view is created; both use the static
		// mContext.
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = inflater
				.inflate(R.layout.mainfragment, container, false);
		mService = new MediaService(mContext);
		bean = new MediaBean();
		initView(mainView);
		return mainView;
	}

	/**
	 * Binds the views and listeners. The eight practice buttons share subject_exam_Click, which
	 * tells them apart by view id.
	 */
	private void initView(View view)
	{

		// 科目切换按钮
		btn_ke1 = (Button) view.findViewById(R.id.exam_btn_kemu1);
		btn_ke2 = (Button) view.findViewById(R.id.exam_btn_kemu2);
		btn_ke3 = (Button) view.findViewById(R.id.exam_btn_kemu3);
		btn_ke4 = (Button) view.findViewById(R.id.exam_btn_kemu4);
		// btn用于考试相关功能的按钮
		btn_suiji = (LinearLayout) view.findViewById(R.id.exam_btn_suiji);
		btn_zhangjie = (LinearLayout) view.findViewById(R.id.exam_btn_zhangjie);
		btn_zhuanxiang = (LinearLayout) view
				.findViewById(R.id.exam_btn_zhuanxiang);
		btn_jilu = (LinearLayout) view.findViewById(R.id.exam_btn_jilu);
		btn_cuoti = (LinearLayout) view.findViewById(R.id.exam_btn_cuoti);
		btn_shoucang = (LinearLayout) view.findViewById(R.id.exam_btn_shoucang);

		// 做题
		btn_shunxu = (ImageView) view.findViewById(R.id.exam_iv_bluebtn);
		btn_moni = (ImageView) view.findViewById(R.id.exam_iv_redbtn);

		tv1 = (TextView) view.findViewById(R.id.exam_btn_down1);
		tv2 = (TextView) view.findViewById(R.id.exam_btn_down2);
		tv3 = (TextView) view.findViewById(R.id.exam_btn_down3);
		tv4 = (TextView) view.findViewById(R.id.exam_btn_down4);

		Gv_Data = (GridView) view.findViewById(R.id.exam_gd_data);
		tv_null = (TextView) view.findViewById(R.id.exam_tv_null);
		layout1 = (LinearLayout) view.findViewById(R.id.exam_layout_1);
		layout2 = (LinearLayout) view.findViewById(R.id.exam_layout_2);
		tv_count = (TextView) view.findViewById(R.id.exam_tv_conut);

		btn_shunxu.setOnClickListener(subject_exam_Click);
		btn_moni.setOnClickListener(subject_exam_Click);
		btn_suiji.setOnClickListener(subject_exam_Click);
		btn_zhangjie.setOnClickListener(subject_exam_Click);
		btn_zhuanxiang.setOnClickListener(subject_exam_Click);
		btn_jilu.setOnClickListener(subject_exam_Click);
		btn_cuoti.setOnClickListener(subject_exam_Click);
		btn_shoucang.setOnClickListener(subject_exam_Click);

		// Each tab shows its own marker text and hides the other three, then changeView updates
		// colours, layout and data.
		btn_ke1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				tv1.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.INVISIBLE);
				tv3.setVisibility(View.INVISIBLE);
				tv4.setVisibility(View.INVISIBLE);
				changeView(1);
			}
		});

		btn_ke2.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				tv2.setVisibility(View.VISIBLE);
				tv1.setVisibility(View.INVISIBLE);
				tv3.setVisibility(View.INVISIBLE);
				tv4.setVisibility(View.INVISIBLE);
				changeView(2);
			}
		});

		btn_ke3.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				tv3.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.INVISIBLE);
				tv1.setVisibility(View.INVISIBLE);
				tv4.setVisibility(View.INVISIBLE);
				changeView(3);
			}
		});

		btn_ke4.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				tv4.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.INVISIBLE);
				tv3.setVisibility(View.INVISIBLE);
				tv1.setVisibility(View.INVISIBLE);
				changeView(4);
			}
		});

		Gv_Data.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// 判断当前点击title title --- link Class
				bean = (MediaBean) mlist.get(position);
				// position indexes mlist, the list handler gave the adapter, so the two must stay
				// the same list.
				i = new Intent();
				// The entry titled 语音入口 is the one GetSubTwoData appends for subject 3, and it
				// opens AudioSystem with no extras. Other entries open MediaWebActivity with the
				// link, a title prefixed by IdChange's name, the description and the click count.
				if (bean.getTitle().equals("语音入口"))
				{
					i.setClass(getActivity(), AudioSystem.class);
				} else
				{
					i.setClass(getActivity(), MediaWebActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("mediaUrl", bean.getLink());
					bundle.putString(
							"mediaTitle",
							IdChange(bean.getCompanyid()) + bean.getTitle());
					bundle.putString("mediaContent", bean.getDescription());
					bundle.putInt("mediaClick", bean.getClick());
					i.putExtras(bundle);
				}
				startActivity(i);
			}
		});
		// Shows the counter with whatever lists are loaded; before any load both numbers are 0, as
		// in "0/0".
		changeNumber();
	}

	/**
	 * 把Companyid转换为机构名称
	 * 
	 * @param companyid
	 *            传入会员的companyid
	 * @return 机构名称
	 */
	public String IdChange(int companyid)
	{
		// Maps the listed company ids to display names; any other id, including 0, gets the
		// default name. The result is also stored in conName.
		switch (companyid)
		{
		case 1:
			conName = "<示例机构一>";
			break;
		case 2:
			conName = "<示例机构二>";
			break;
		case 6:
			conName = "<示例机构三>";
			break;
		case 7:
			conName = "<示例机构四>";
			break;
		case 9:
			conName = "<示例机构五>";
			break;
		case 10:
			conName = "<示例机构六>";
			break;
		case 12:
			conName = "<示例机构七>";
			break;
		case 14:
			conName = "<示例机构八>";
			break;
		default:
			conName = "<示例机构>";
			break;
		}

		return conName;
	}

	/**
	 * 复制题目并把答案字符串拆分为选项
	 */
	public List<SubjectInfro> GetList(List<SubjectInfro> list)
	{
		// Builds new SubjectInfro objects, splitting each answer string on # into options and each
		// option on @ into id, text and correct flag. "12@Yes@Y#13@No@N" yields A (id 12, index 1)
		// and B (id 13, index 2). Options after the fourth get an index but no letter. An option
		// with fewer than three parts throws ArrayIndexOutOfBoundsException, which is not caught
		// here.
		int i = 0;
		List<SubjectInfro> reList = new ArrayList<SubjectInfro>();
		for (SubjectInfro subject : list)
		{
			SubjectInfro infro = new SubjectInfro();
			infro.setSortId(subject.getSortId());
			infro.setGenerate_id(subject.getGenerate_id());
			infro.setQuestion_id(subject.getQuestion_id());
			infro.setStem(subject.getStem());
			infro.setStem_image(subject.getStem_image());
			infro.setAnalysis(subject.getAnalysis());
			infro.setSubject_type_id(subject.getSubject_type_id());
			infro.setTopic_type(subject.getTopic_type());
			infro.setAnswer(subject.getAnalysis());

			String[] items = subject.getAnswer().split("#"); // 选项 856@点不着@N
			for (i = 0; i < items.length; i++)
			{
				SubjectItemInfro item = new SubjectItemInfro();
				String[] arr = items[i].split("@");
				// Commas are stripped from the id part.
				item.setAnswer_id(arr[0].replace(",", ""));
				item.setAnswer(arr[1]);
				item.setCorrect(arr[2]);
				item.setIndex(i + 1);
				switch (i)
				{
				case 0:
					item.setIndexName("A");
					break;
				case 1:
					item.setIndexName("B");
					break;
				case 2:
					item.setIndexName("C");
					break;
				case 3:
					item.setIndexName("D");
					break;
				}
				infro.itemList.add(item);

			}
			// 增加题目
			reList.add(infro);
		}
		return reList;
	}

	public void changeView(int changetype)
	{
		// Tabs 1 and 4 show layout1 and set subjectType 1 and 2. Tabs 2 and 3 show layout2 and
		// load media, leaving subjectType as it was, so the blue and random buttons keep the last
		// subject chosen.
		if (changetype == 1)
		{
			btn_ke1.setTextColor(0xff00bfff);// 蓝色
			btn_ke2.setTextColor(0xff000000);// 黑色
			btn_ke3.setTextColor(0xff000000);// 黑色
			btn_ke4.setTextColor(0xff000000);// 黑色

			layout1.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.GONE);
			subjectType = 1;
			changeNumber();
		}
		if (changetype == 4)
		{
			btn_ke4.setTextColor(0xff00bfff);// 蓝色
			btn_ke2.setTextColor(0xff000000);// 黑色
			btn_ke3.setTextColor(0xff000000);// 黑色
			btn_ke1.setTextColor(0xff000000);// 黑色

			layout1.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.GONE);

			// Tab 4 maps to subjectType 2, the value that selects list_sunxu_2, list_siuji_2 and
			// sub2_dode.
			subjectType = 2;

			changeNumber();
		}
		if (changetype == 2)
		{
			btn_ke2.setTextColor(0xff00bfff);// 蓝色
			btn_ke1.setTextColor(0xff000000);// 黑色
			btn_ke3.setTextColor(0xff000000);// 黑色
			btn_ke4.setTextColor(0xff000000);// 黑色
			layout2.setVisibility(View.VISIBLE);
			layout1.setVisibility(View.GONE);
			GetSubTwoData(0);
		}
		if (changetype == 3)
		{
			btn_ke3.setTextColor(0xff00bfff);// 蓝色
			btn_ke2.setTextColor(0xff000000);// 黑色
			btn_ke1.setTextColor(0xff000000);// 黑色
			btn_ke4.setTextColor(0xff000000);// 黑色
			layout2.setVisibility(View.VISIBLE);
			layout1.setVisibility(View.GONE);
			GetSubTwoData(1);
		}
	}

	/**
	 * 获取科目二或者是三的信息 科目三的列表末尾加上语音入口
	 * 
	 * @param mediaflag
	 *            0 科目二，1 科目三
	 */
	private void GetSubTwoData(int mediaflag)
	{
		// The callbacks only post codes; handler then builds the grid from mlist. mlist is reset
		// to an empty list first, and a failed state posts nothing, so the grid keeps its previous
		// adapter.
		switch (mediaflag)
		{
		case 0:
			mService.GetSubTwoData(new IServiceCallBack()
			{
				@Override
				public void onLoading(long total, long current,
						boolean isUploading)
				{

				}

				@Override
				public void onComplete(int state, JSONObject result)
				{
					mlist = new ArrayList<MediaBean>();
					if (state == 0 && result.has("data") == true
							&& result.isNull("data") == false)
					{
						try
						{
							mlist = mService.GetSub23JsonToObject(
									result.getJSONArray("data"), apptype);
							if (mlist.isEmpty() || mlist.size() < 1)
							{
								handler.sendEmptyMessage(GetSub23F);
							} else
							{
								handler.sendEmptyMessage(GetSub23T);
							}
						} catch (JSONException e)
						{
							handler.sendEmptyMessage(GetSub23E);
							Log.d("GetSub23Error", e.getMessage());
						}
					}
				}
			});
			break;
		case 1:
			mService.GetSubThreeData(new IServiceCallBack()
			{
				@Override
				public void onLoading(long total, long current,
						boolean isUploading)
				{
				}

				@Override
				public void onComplete(int state, JSONObject result)
				{
					mlist = new ArrayList<MediaBean>();
					if (state == 0 && result.has("data") == true
							&& result.isNull("data") == false)
					{
						try
						{
							mlist = mService.GetSub23JsonToObject(
									result.getJSONArray("data"), apptype);
							MediaBean audioBean = new MediaBean();
							audioBean.setTitle("语音入口");
							audioBean.setThumb("demo_thumb");
							// The audio entry is added after parsing, so the subject-3 list is
							// never empty here and GetSub23T is posted after every successful
							// parse.
							mlist.add(audioBean);
							if (mlist.isEmpty() || mlist.size() < 1)
							{
								handler.sendEmptyMessage(GetSub23F);
							} else
							{
								handler.sendEmptyMessage(GetSub23T);
							}
						} catch (JSONException e)
						{
							handler.sendEmptyMessage(GetSub23E);
							Log.d("GetSub23Error", e.getMessage());
						}
					}
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Bound to the Looper of the thread that constructs the fragment; its cases change views,
	 * which requires that thread to be the UI thread.
	 */
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case GetSub23T:
				Gv_Data.setVisibility(View.VISIBLE);
				tv_null.setVisibility(View.GONE);
				// Each load sets a new adapter over the current mlist instead of updating the old
				// one.
				Gadapter = new ExamGridAdapter(mlist, mContext);
				Gv_Data.setAdapter(Gadapter);
				break;
			case GetSub23F:
				Gv_Data.setVisibility(View.GONE);
				tv_null.setVisibility(View.VISIBLE);
				break;
			case GETNUMBER: // 返回答到多少道题目
				changeNumber();
				break;
			// 1008 is GETOTHERDATA: the subject-1 counter is redrawn, then the remaining lists
			// load in the background.
			case 1008:
				changeNumber();
				getExamList_sx_sj_other();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 这个也就是外网的情况
	 */
	public static boolean goodNet()
	{
		// Returns true only when an active network exists and reports itself available. Any
		// exception, such as a null mContext, gives false, and the sync methods then skip their
		// requests.
		boolean isRun = false;
		try
		{
			ConnectivityManager manager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = manager.getActiveNetworkInfo();
			if (networkinfo != null && networkinfo.isAvailable())
			{
				isRun = true;
			}
		} catch (Exception ex)
		{

		}
		return isRun;
	}

	/**
	 * 外部传入的消息处理（无错题 9002，无收藏 9001）
	 */
	public Handler examHandler;
}
