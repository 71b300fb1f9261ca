/*
 * Stores and reads the app's local SQLite data through DBHelper calls. It keeps user rows, loads
 * exam questions with their answer options, holds per-user favourite and wrong-answer lists,
 * tracks practice positions and used generated papers, records exam scores, and inserts or updates
 * reference rows for chapters, specials, versions, papers, questions and answers. Every question
 * query returns the same column set, with options packed by GROUP_CONCAT, so GetQuestion can turn
 * any of them into SubjectInfro lists. Values are spliced into SQL text through sqlString,
 * sqlLiteral and sqlList, while ContentValues and where-argument calls handle inserts and keyed
 * updates. Several readers pick the active version row by its on-flag with LIMIT 1, and the
 * version Edit methods reset that flag.
 */
package com.example.examapp.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.example.examapp.model.Chapter;
import com.example.examapp.model.GrnerateMode;
import com.example.examapp.model.ScoreInfro;
import com.example.examapp.model.Special;
import com.example.examapp.model.SubjectInfro;
import com.example.examapp.model.SubjectItemInfro;
import com.example.examapp.model.UserInfro;
import com.example.examapp.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All members are static, so callers use ExamDao directly without creating an instance.
 */
public class ExamDao {

	/**
	 * 添加用户信息
	 */
	public static void AddUserInfro(String uid, int stuid, String stuname,
			String mobile, String company) {

		// Looks for an existing row by user_id, and only inserts a new row when none is found, so
		// an existing user's mobile, name and company are never overwritten here.
		String sql = " select * from userinfo where user_id=" + sqlString(uid) + "    ";
		Cursor cursor = DBHelper.query(sql);
		if (cursor != null && cursor.getCount() != 0) {
			while (cursor.moveToNext()) {

				cursor.getString(cursor.getColumnIndex("user_id"));

			}
		} else {

			ContentValues values = new ContentValues();
			values.put("user_id", uid);
			// stuid is stored as its decimal text, so 1024 becomes "1024".
			values.put("stuid", stuid + "");
			values.put("StuName", stuname);
			values.put("mobile", mobile);
			values.put("company", company);

			DBHelper.insert("userinfo", values);
		}
	}

	/**
	 * 查询用户信息
	 */
	public static UserInfro SelectUserInfro(String mobile) {

		// Matches on mobile; if several rows share it, the loop below leaves the last row's values
		// in the result.
		String sql = " select * from userinfo where mobile=" + sqlString(mobile) + " ";

		Cursor cursor = DBHelper.query(sql);

		// A UserInfro is returned even when nothing matches; in that case none of the setters
		// below is called on it.
		UserInfro infro = new UserInfro();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				infro.setUsereId(cursor.getString(cursor
						.getColumnIndex("user_id")));
				infro.setMobile(cursor.getString(cursor
						.getColumnIndex("mobile")));

				infro.setStuid(cursor.getString(cursor.getColumnIndex("StuId")));
				infro.setCompanyid(cursor.getString(cursor
						.getColumnIndex("Company")));

			}
		}
		// Runs only after every value has been copied out of the cursor into infro.
		DBHelper.closeConnection();

		return infro;

	}

	
	
	/**
	 * Loads the questions of one generated paper. tp_exam_paper_question links the paper (pid) to
	 * question ids, questions are limited to the first version name whose q_on is 1, and each
	 * question's options are folded into one answer string for GetQuestion.
	 */
	public static List<SubjectInfro> getGrnerate(int generate_id){
		
		// The inner select keeps only papers with status 1 and the given id; because generate_id
		// is an int, it is concatenated directly without quoting.
		String sql="select generate_id,(d.question_id)question_id,stem,stem_image,analysis,errorcount,subject_type_id,topic_type,  (GROUP_CONCAT(answer ||'#' ))answer   from (select a.id as generate_id,qid from tp_generate AS a left join tp_exam_paper_question  as b  on a.id=b.pid where a.status=1 and a.id=" + generate_id + ") as c  "
		+ "LEFT JOIN tp_question as d on c.qid=d.question_id  left join (select answer_id,question_id,(answer_id||'@'||answer||'@'||correct)answer from tp_answer ) as e on d.question_id=e.question_id  where d.ver_name in (select q_name from tp_exam_question_ver where q_on=1 LIMIT 1)  group by generate_id,d.question_id,stem,stem_image,analysis,errorcount,subject_type_id,topic_type ";
		
		return GetQuestion(sql);
	}

	
	
	/**
	 * Lists every generated paper with status 1, city 0 and card 1 whose ver_name matches the
	 * first tp_exam_version row with ver_on=1.
	 */
	public static List<GrnerateMode> GetAllGrnerate(){
		List<GrnerateMode> list=new ArrayList<GrnerateMode>();
		
		String sql="select id ,subject  from tp_generate where  status=1 and city =0 and card=1 and   ver_name =(select ver_name from tp_exam_version where ver_on=1 LIMIT 1 )";
		
		Cursor cursor=DBHelper.query(sql);
		
		// A null or empty cursor yields an empty list, never null.
		if(cursor!=null&&cursor.getCount()>0){
			while(cursor.moveToNext()){
				
				GrnerateMode mode=new GrnerateMode();
				mode.setId(cursor.getInt(cursor.getColumnIndex("id")));
				mode.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
				
				list.add(mode);
				
			}
			
		}
		return list;
	}
	
	/**
	 * 根据查询语句读取题目及选项
	 */
	public static List<SubjectInfro> GetQuestion(String sql){
		// The sql must return the columns read below (generate_id, question_id, stem, stem_image,
		// analysis, subject_type_id, topic_type, answer), and every question query in this class
		// builds them the same way.
		Cursor cursor = DBHelper.query(sql);
		List<SubjectInfro> list = new ArrayList<SubjectInfro>();
		// sortid numbers the questions 1, 2, 3 in cursor order, so for getRandom the numbering
		// follows the shuffled order.
		int sortid= 1;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SubjectInfro infro = new SubjectInfro();
				infro.setSortId(sortid);
				infro.setGenerate_id(cursor.getString(cursor.getColumnIndex("generate_id")));
				infro.setQuestion_id(cursor.getString(cursor.getColumnIndex("question_id")));
				infro.setStem(cursor.getString(cursor.getColumnIndex("stem")));
				String img=cursor.getString(cursor.getColumnIndex("stem_image"));
				// A NULL stem_image is stored as an empty string, so setStem_image never receives
				// null.
				if(img==null)
				{
					img="";
				}
				infro.setStem_image(img);
				infro.setAnalysis(cursor.getString(cursor
						.getColumnIndex("analysis")));

				infro.setSubject_type_id(cursor.getString(cursor
						.getColumnIndex("subject_type_id")));
				infro.setTopic_type(cursor.getString(cursor
						.getColumnIndex("topic_type")));
				infro.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
				
				
				// Each option arrives as answer_id@answer@correct followed by '#', and
				// GROUP_CONCAT joins the options with commas. Two options give
				// "11@Yes@1#,12@No@0#", which split("#") turns into "11@Yes@1" and ",12@No@0",
				// dropping the trailing empty piece. A question with no options has a NULL answer
				// and gets no items.
				String[] items = infro.getAnswer() == null ? new String[0] : infro.getAnswer().split("#");
				for (int i = 0; i < items.length; i++) {
					SubjectItemInfro item = new SubjectItemInfro();
					String[] arr = items[i].split("@");
					// Strips the separator comma left at the front of every option after the
					// first, so ",12" becomes "12".
					item.setAnswer_id(arr[0].replace(",", ""));
					item.setAnswer(arr[1]);
					item.setCorrect(arr[2]);
					// index is 1-based, while the switch below uses the 0-based i.
					item.setIndex(i + 1);
					
					// Only the first four options get a letter from A to D; a fifth or later
					// option has no index name set here.
					switch (i) {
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
					default:

						break;
					}
					// Options are appended in split order, which is the order in which
					// GROUP_CONCAT produced them.
					infro.itemList.add(item);

				}

				list.add(infro);
				sortid++;
			}

		}

		// Runs once all rows are converted; the list returned is empty rather than null when the
		// cursor is null or has no rows.
		DBHelper.closeConnection();
		return list;
	}

	/**
	 * 收藏
	 * 
	 * @param question_ids
	 */
	public static void Collect_Add(String question_ids, String user_id,
			String mobile) {
		// Any exception in this block, such as a non-numeric id in either list, is caught and
		// ignored, so the method returns normally without any signal to the caller.
		try {

			// question_ids holds one id or (from the favourites sync) a comma list, possibly
			// quoted. The quotes are removed before the ids are parsed as integers.
			String s = question_ids.replace("\"", "");
			List<Integer> list = new ArrayList<Integer>();
			// A user's favourites live in one row whose question_id column is a comma-separated id
			// list; ifnull turns a NULL list into ''.
			String sql = " select ifnull(question_id,'')question_id from tp_collection  where user_id="
					+ sqlString(user_id) + " LIMIT 1  ";

			boolean exists = false;
			String ids = "";
			Cursor cursor = DBHelper.query(sql);
			// exists records whether the user already has a row, which decides between update and
			// insert below.
			if (cursor != null && cursor.getCount() > 0) {
				exists = true;
				while (cursor.moveToNext()) {
					ids = cursor.getString(cursor
							.getColumnIndex("question_id"));
				}

			}
			if (exists) {
				String qids = "";
				// Merge path: existing "3,7" plus input "5,3" parses to [3,7], adds only 5 because
				// 3 is already present, sorts to [3,5,7] and writes "3,5,7".
				if (!ids.equals("")) {
					String[] arr = ids.split(",");
					for (int i = 0; i < arr.length; i++) {
						list.add(Integer.parseInt(arr[i]));
					}

					for (String id : s.split(",")) {
						if (!list.contains(Integer.parseInt(id))) {
							list.add(Integer.parseInt(id));
						}
					}

					// Sorting keeps the stored list in ascending numeric order; Collect_del writes
					// the list back in the same form.
					Collections.sort(list);
					for (int j = 0; j < list.size(); j++) {
						qids += list.get(j).toString();
						if (j < list.size() - 1) {
							qids += ",";
						}
					}
				} else {
					// When the row exists but its list is empty, the unquoted input is stored as
					// given, with no parsing, deduplication or sorting.
					qids = s;
				}

				// The row is matched by user_id through sqlLiteral, so a purely numeric user id is
				// compared as a number.
				String sql2 = " update tp_collection set question_id=" + sqlString(qids)
						+ " where user_id=" + sqlLiteral(user_id);

				DBHelper.execSql(sql2);

			} else {

				// First favourite for this user: a new row holds the input list as it is, with
				// record_from set to 1.
				ContentValues value = new ContentValues();
				value.put("question_id", s);
				value.put("user_id", user_id);
				value.put("mobile", mobile);
				value.put("record_from", 1);

				DBHelper.insert("tp_collection", value);

			}

		} catch (Exception ex) {

		}

	}

	/**
	 * Removes one id from the user's favourites and writes back the rest sorted and comma-joined,
	 * so "3,5,7" minus "5" becomes "3,7". Nothing is written when the user has no row or an empty
	 * list.
	 */
	public static void Collect_del(String question_ids, String user_id,
			String mobile) {

		List<Integer> list = new ArrayList<Integer>();
		String ids = Collect_select(user_id);

		if (!ids.equals("")) {
			String[] arr = ids.split(",");
			for (int i = 0; i < arr.length; i++) {
				// The comparison is on text before parsing, so "05" does not match a stored "5";
				// every entry equal to question_ids is dropped.
				if (!arr[i].equals(question_ids)) {
					list.add(Integer.parseInt(arr[i]));
				}
			}

			Collections.sort(list);
			String qids = "";

			// Removing the last id leaves qids empty, so the column is updated to ''.
			for (int j = 0; j < list.size(); j++) {
				qids += list.get(j).toString();
				if (j < list.size() - 1) {
					qids += ",";
				}
			}

			String sql2 = " update tp_collection set question_id=" + sqlString(qids)
					+ " where user_id=" + sqlLiteral(user_id);

			DBHelper.execSql(sql2);

		}
	}

	/**
	 * Returns the user's comma-separated favourite ids, or "" when the user has no row or a NULL
	 * list; LIMIT 1 means only the first row is read.
	 */
	public static String Collect_select(String user_id) {

		String sql = " select ifnull(question_id,'')question_id from tp_collection  where user_id="
				+ sqlString(user_id) + " LIMIT 1  ";
		String qid = "";

		Cursor cursor = DBHelper.query(sql);
		if (cursor != null && cursor.getCount() > 0) {

			while (cursor.moveToNext()) {
				qid = cursor.getString(cursor.getColumnIndex("question_id"));
			}
		}

		return qid;

	}

	/*
	 * 收藏的题目查询
	 */
	public static List<SubjectInfro> getCollection(String user_id) {

		List<SubjectInfro> list = new ArrayList<SubjectInfro>();

		// The favourite ids come back as one string like "3,5,7", and sqlList turns it into an IN
		// list with the numbers unquoted.
		String ids = Collect_select(user_id);

		// generate_id is fixed at 0 because these questions come straight from tp_question, not
		// from a generated paper; GetQuestion still reads the column.
		String sql =
				" select 0 as generate_id,(d.question_id)question_id,stem,stem_image,analysis,errorcount,subject_type_id,topic_type,  (GROUP_CONCAT(answer ||'#' ))answer from tp_question   as d   left join (select answer_id,question_id,(answer_id||'@'||answer||'@'||correct)answer from tp_answer ) as e on d.question_id=e.question_id   where  d.question_id in ( "
						+ sqlList(ids)
						+ " )   group by generate_id,d.question_id,stem,stem_image,analysis,errorcount,subject_type_id,topic_type ";

		list = GetQuestion(sql);

		return list;

	}

	/**
	 * 查看是否存在错题
	 */
	public static boolean Error_Exists(String uid) {

		// Selects every column, but only whether a first row exists matters.
		String sql = " select  * from tp_errors where user_id=" + sqlString(uid) + " ";

		boolean exists = false;
		Cursor cursor = DBHelper.query(sql);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// The loop body runs at most once: the first row sets exists and breaks.
				exists = true;
				break;
			}
		}
		return exists;
	}

	/**
	 * 批量添加错题
	 */
	public static void Error_Add(List<String> list, String user_id,
			String user_name) {

		// Builds one INSERT … SELECT statement with one SELECT per id joined by UNION ALL. The ids
		// ["4","9"] become two rows in a single execSql call, each stamped with the local
		// CURRENT_TIMESTAMP and record_from 1.
		String sql = " insert into tp_errors(user_id,user_name,question_id,add_time,record_from)  ";
		int count = list.size();
		for (int i = 0; i < count; i++) {
			sql += " select   " + sqlString(user_id) + ", " + sqlString(user_name) + ","
					+ sqlString(list.get(i))
					+ ",datetime(CURRENT_TIMESTAMP,'localtime'),1    ";

			// No UNION ALL follows the last SELECT, because a trailing one would leave the
			// statement incomplete.
			if (i < count - 1) {
				sql += " UNION ALL ";
			}

		}

		DBHelper.execSql(sql);
	}

	/**
	 * 添加错题
	 */
	public static long Error_Add(String user_id, String question_id,
			String user_name) {

		// Unlike the batch overload, add_time comes from TimeUtils.getTimeCode() rather than
		// SQLite's clock, and record_from is stored as the string "1".
		ContentValues value = new ContentValues();
		value.put("user_id", user_id);
		value.put("user_name", user_name);
		value.put("question_id", question_id);
		value.put("add_time", TimeUtils.getTimeCode());
		value.put("record_from", "1");

		// Returns DBHelper.insert's result for the new row.
		return DBHelper.insert("tp_errors", value);

	}

	/**
	 * 删除错题
	 */
	public static void Error_del(String user_id, String question_id) {
		// question_id may hold several comma-separated ids; sqlList turns "4, 9" into 4,9, so all
		// listed ids are deleted for that user.
		String sql = " delete from tp_errors where user_id=" + sqlString(user_id)
				+ " and question_id in(" + sqlList(question_id) + ")   ";

		DBHelper.execSql(sql);
	}

	/**
	 * 查询用户错题
	 */
	public static String Error_select(String uid) {

		// The aggregate returns exactly one row: the inner select orders the user's ids,
		// GROUP_CONCAT joins them with commas, and ifnull yields '' when the user has none.
		String sql = " select ifnull( GROUP_CONCAT(question_id),'') as question_id  from (  select question_id  from tp_errors where user_id="
				+ sqlString(uid) + " order by question_id  ) w  ";
		String quesid = "";
		Cursor cursor = DBHelper.query(sql);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				quesid = cursor.getString(cursor.getColumnIndex("question_id"));

			}
		}
		return quesid;
	}

	/*
	 * 用给定列表替换用户错题
	 */
	public static void Error_update(List<Integer> list,
			String user_id) {

		// Replacement takes two statements. All of the user's rows are deleted first and then the
		// list is inserted, so the user ends up with exactly the given ids.
		String sqldel = "  delete  from tp_errors    where user_id=" + sqlString(user_id) + " ";
		DBHelper.execSql(sqldel);

		// Rows written here set no user_name, unlike Error_Add.
		String sql = " insert into tp_errors(user_id,question_id,add_time,record_from)  ";
		int count = list.size();
		for (int i = 0; i < count; i++) {
			// Each integer is written as a quoted text literal, so 12 becomes '12'.
			sql += " select " + sqlString(user_id) + ",'" + list.get(i).toString()
					+ "',datetime(CURRENT_TIMESTAMP,'localtime'),1    ";

			if (i < count - 1) {
				sql += " UNION ALL ";
			}
		}
		// With an empty list no SELECT was appended, so the insert is skipped and the user is left
		// with no error rows.
		if (count > 0) {
			DBHelper.execSql(sql);
		}

	}

	public static void Tran() {

	}

	/**
	 * 获取章节
	 *
	 * */
	public static List<Chapter> getChapter(int subjecttype) {

		// Returns the chapters for one subject type, limited to the c_ver named by the first
		// tp_exam_chapter_ver row whose c_on is 1; the int is embedded inside quotes.
		String sql = " select * from tp_chapter where subject_type_id='"
				+ subjecttype
				+ "' and  c_ver=(select c_name from tp_exam_chapter_ver where c_on=1 LIMIT 1) ";
		Cursor cursor = DBHelper.query(sql);

		List<Chapter> list = new ArrayList<Chapter>();

		// Only chapter_id and chapter are copied; the other columns returned by select * are
		// ignored.
		if (cursor != null) {

			while (cursor.moveToNext()) {
				Chapter c = new Chapter();
				c.setId(cursor.getInt(cursor.getColumnIndex("chapter_id")));
				c.setChapter(cursor.getString(cursor.getColumnIndex("chapter")));

				list.add(c);

			}

		}

		return list;
	}

	/**
	 * 章节对应的题目
	 */
	public static List<SubjectInfro> getChapterQuestion(int chapterid, int subjectType) {

		// Returns the questions of one chapter and subject type, with no version filter, through
		// GetQuestion with generate_id fixed at 0.
		String sql =
				" select 0 as generate_id,(d.question_id)question_id,stem,stem_image,analysis,errorcount,subject_type_id,  topic_type, (GROUP_CONCAT(answer ||'#' ))answer   from tp_question as d  left join (select answer_id,question_id,(answer_id||'@'||answer||'@'||correct)answer from tp_answer ) as e  on d.question_id=e.question_id  where chapter_id='"
						+ chapterid + "' and subject_type_id='" + subjectType
						+ "'  group by generate_id,d.question_id,stem,stem_image,analysis,errorcount,subject_type_id,topic_type ";

		List<SubjectInfro> list = GetQuestion(sql);
		return list;
		
		
		
	}

	/**
	 * 获取专项练习
	 */
	public static List<Special> getSpecial(int subjecttype) {

		// Uses the same active-version pattern as getChapter, with s_ver and the first
		// tp_exam_special_ver row whose s_on is 1.
		String sql = " select * from tp_special where subject_type_id='"
				+ subjecttype + "' and s_ver=(select s_name from tp_exam_special_ver where s_on=1 LIMIT 1)  ";
		Cursor cursor = DBHelper.query(sql);

		List<Special> list = new ArrayList<Special>();

		if (cursor != null) {

			while (cursor.moveToNext()) {
				Special c = new Special();
				c.setId(cursor.getInt(cursor.getColumnIndex("special_id")));
				c.setName(cursor.getString(cursor.getColumnIndex("special_name")));

				// question_id is kept as raw text; getSpecialById takes such a string as a
				// comma-separated list of question ids.
				c.setQuestion_id(cursor.getString(cursor.getColumnIndex("question_id")));

				list.add(c);

			}

		}

		return list;
	}

	/**
	 * 获取专项题目
	 */
	public static List<SubjectInfro> getSpecialById(String special_question_id) {

		// Each comma-separated id in special_question_id becomes an IN entry through sqlList, so
		// "8,15" selects questions 8 and 15.
		String sql =
				" select 0 as generate_id,(d.question_id)question_id,stem,stem_image,analysis,errorcount,subject_type_id,topic_type,  (GROUP_CONCAT(answer ||'#' ))answer from tp_question   as d   left join (select answer_id,question_id,(answer_id||'@'||answer||'@'||correct)answer from tp_answer ) as e on d.question_id=e.question_id   where  d.question_id in ("
						+ sqlList(special_question_id)
						+ ")   group by generate_id,d.question_id,stem,stem_image,analysis,errorcount,subject_type_id,topic_type ";

		List<SubjectInfro> list = GetQuestion(sql);
		return list;
	}

	/**
	 * 获取所有错题
	 */
	public static List<SubjectInfro> getError(String user_id) {

		// The subquery pulls the user's distinct error ids from tp_errors, and rows come from
		// tp_question, so a question recorded twice still loads once.
		String sql =
				" select 0 as generate_id,(d.question_id)question_id,stem,stem_image,analysis,errorcount,subject_type_id,topic_type,  (GROUP_CONCAT(answer ||'#' ))answer from tp_question   as d   left join (select answer_id,question_id,(answer_id||'@'||answer||'@'||correct)answer from tp_answer ) as e on d.question_id=e.question_id   where  d.question_id in ( select DISTINCT question_id from tp_errors where user_id="
						+ sqlString(user_id)
						+ " )   group by generate_id,d.question_id,stem,stem_image,analysis,errorcount,subject_type_id,topic_type ";

		List<SubjectInfro> list = GetQuestion(sql);
		return list;
	}

	/**
	 * 生成试卷
	 */
	public static List<SubjectInfro> getRandom(int subjectType) {

		// ORDER BY random() shuffles the whole filtered question set for the subject type on every
		// call; no limit is applied, so the caller gets every matching question.
		String sql =
				" select 0 as generate_id,(d.question_id)question_id,stem,stem_image,analysis,errorcount,subject_type_id,topic_type,   (GROUP_CONCAT(answer ||'#' ))answer   from tp_question as d  left join (select answer_id,question_id,(answer_id||'@'||answer||'@'||correct)answer from tp_answer ) as e   on d.question_id=e.question_id where subject_type_id="
						+ subjectType
						+ "  and d.ver_name=(select q_name from tp_exam_question_ver where q_on=1 LIMIT 1)   group by generate_id,d.question_id,stem,stem_image,analysis,errorcount,subject_type_id,topic_type "
						+"ORDER BY random()  ";

		 List<SubjectInfro> list = GetQuestion(sql);
		return list;
	}

	/**
	 * 顺序练习
	 */
	public static List<SubjectInfro> getSunxu(int subjectType) {

		// Identical to getRandom without ORDER BY, so the row order is whatever SQLite's grouping
		// produces rather than a shuffle.
		String sql =
				" select 0 as generate_id,(d.question_id)question_id,stem,stem_image,analysis,errorcount,subject_type_id,topic_type,   (GROUP_CONCAT(answer ||'#' ))answer   from tp_question as d  left join (select answer_id,question_id,(answer_id||'@'||answer||'@'||correct)answer from tp_answer ) as e   on d.question_id=e.question_id where subject_type_id="
						+ subjectType
						+ "  and d.ver_name=(select q_name from tp_exam_question_ver where q_on=1 LIMIT 1)   group by generate_id,d.question_id,stem,stem_image,analysis,errorcount,subject_type_id,topic_type    ";

		List<SubjectInfro> list = GetQuestion(sql);
		return list;
	}

	/**
	 * 顺序练习提交
	 */

	public static int UpdateSunxuIndex(String index, String user_id) {

		// The practice position is stored as text in the user's userinfo.StuState; the result of
		// DBHelper.update is returned.
		ContentValues values = new ContentValues();

		values.put("StuState", index);

		String where = "  user_id=?  ";
		String[] arr = { user_id };

		return DBHelper.update("userinfo", values, where, arr);
	}

	public static int SelectSunxuIndex(String user_id) {
		// ifnull maps a NULL StuState to '0', and the lowercase name matches because SQLite column
		// names are case-insensitive.
		String sql = " SELECT ifnull(stustate,'0')stustate from userinfo where user_id="
				+ sqlString(user_id) + " ";
		Cursor sor = DBHelper.query(sql);
		int index = 0;
		if (sor != null) {
			while (sor.moveToNext()) {

				String v = sor.getString(sor.getColumnIndex("stustate"));
				// An empty string also becomes 0 before parsing; a non-numeric value makes
				// parseInt throw.
				if (v.equals("")) {
					v = "0";
				}
				index = Integer.parseInt(v);

			}
		}

		return index;
	}

	/**
	 * Reads the same way as SelectSunxuIndex, but from the EntryDate column, which
	 * UpdateSunxuIndex4 writes.
	 */
	public static int SelectSunxuIndex4(String user_id) {
		String sql = " SELECT ifnull(EntryDate,'0')EntryDate from userinfo where user_id="
				+ sqlString(user_id) + " ";
		Cursor sor = DBHelper.query(sql);
		int index = 0;
		if (sor != null) {
			while (sor.moveToNext()) {

				String v = sor.getString(sor.getColumnIndex("EntryDate"));
				if (v.equals("")) {
					v = "0";
				}
				index = Integer.parseInt(v);

			}
		}

		return index;

	}

	public static int UpdateSunxuIndex4(String index, String user_id) {

		ContentValues values = new ContentValues();

		values.put("EntryDate", index);

		String where = "  user_id=?  ";
		String[] arr = { user_id };

		return DBHelper.update("userinfo", values, where, arr);
	}

	/**
	 * 添加试卷分数
	 */
	public static void saveScore(int paperid, String uid, int subjectType,
			String startTime, String endTime, int score, int generate_id,
			String user_mobile, String paperdata, String school) {
		// The int arguments are concatenated unquoted and each string goes through sqlString; the
		// INSERT … SELECT form writes exactly one row.
		String sql = " insert into tp_paper(paper_id,user_id,paper_sub,start_time,end_time,score,generate_id,user_mobile,reply,user_school)  select "
				+ paperid
				+ ","
				+ sqlString(uid)
				+ ","
				+ subjectType
				+ ","
				+ sqlString(startTime)
				+ ","
				+ sqlString(endTime)
				+ ","
				+ score
				+ ","
				+ generate_id
				+ " ,"
				+ sqlString(user_mobile) + "," + sqlString(paperdata) + " ," + sqlString(school) + "  ";

		DBHelper.execSql(sql);

	}

	/**
	 * Appends generate_id plus a trailing comma to the user's ClassName list, so "12," becomes
	 * "12,15,". getNextGenerate_id reads this list for subjects other than 1.
	 */
	public static void saveGenerate_id_subject4(String uid, String generate_id) {
		String sql = " select CarType,ClassName from userinfo where user_id=" + sqlString(uid) + "  limit 1";
		Cursor cursor = DBHelper.query(sql);

		String ClassName = "";
		if (cursor != null) {

			while (cursor.moveToNext()) {
				ClassName = cursor.getString(cursor.getColumnIndex("ClassName"));
			}
		}

		// A NULL column or a missing user row starts the list from empty.
		if (ClassName == null) {
			ClassName = "";
		}

		ClassName += generate_id + ",";

		DBHelper.execSql(" update  userinfo  set ClassName=" + sqlString(ClassName)
				+ "  where user_id=" + sqlLiteral(uid) + " ");

	}

	/**
	 * Appends the same way as saveGenerate_id_subject4, but to CarType, the list that
	 * getNextGenerate_id reads for subject 1.
	 */
	public static void saveGenerate_id_subject1(String uid, String generate_id) {
		String sql = " select CarType,ClassName from userinfo where user_id=" + sqlString(uid) + "  limit 1";
		Cursor cursor = DBHelper.query(sql);
		String CarType = "";
		if (cursor != null) {

			while (cursor.moveToNext()) {
				CarType = cursor.getString(cursor.getColumnIndex("CarType"));
			}
		}
		if (CarType == null) {
			CarType = "";
		}

		CarType += generate_id + ",";

		DBHelper.execSql(" update  userinfo  set CarType=" + sqlString(CarType)
				+ "   where user_id=" + sqlLiteral(uid) + " ");

	}

	/**
	 * Picks the first active generated paper for the subject that the user has not taken yet,
	 * using CarType for subject 1 or ClassName otherwise as the used-id list. When every paper is
	 * used, the list is cleared and the search runs again. Returns 0 if no paper matches at all.
	 */
	public static int getNextGenerate_id(String user_id, int subjectType) {
		String sql = " select CarType,ClassName from userinfo where user_id="
				+ sqlString(user_id) + "  limit 1";
		Cursor cursor = DBHelper.query(sql);
		List<Integer> list = new ArrayList<Integer>();
		String Use_Generate_id = "";
		while (cursor.moveToNext()) {
			if (subjectType == 1) {

				// 获得数据库里面的值
				cursor.getString(cursor.getColumnIndex("CarType"));

				Use_Generate_id = cursor.getString(cursor
						.getColumnIndex("CarType"));

			} else {
				Use_Generate_id = cursor.getString(cursor
						.getColumnIndex("ClassName"));

			}
		}

		// 去掉末尾的逗号，没有已用试卷时用 0 占位
		if (Use_Generate_id != null && Use_Generate_id.contains(",")) {
			// The value "12,15," becomes "12,15", so the NOT IN list excludes papers 12 and 15.
			Use_Generate_id = Use_Generate_id.substring(0,
					Use_Generate_id.length() - 1);

		} else {
			// Any value without a comma, including NULL or '', excludes only 0.
			Use_Generate_id = "0";
		}

		// limit 1 returns at most one candidate, and SQLite decides which row comes first.
		String sql2 = " select id   from tp_generate where  status=1 and city =0 and card=1 and subject ="
				+ subjectType
				+ " and ver_name =(select ver_name from tp_exam_version where ver_on=1 LIMIT 1)  and id not in ("
				+ sqlList(Use_Generate_id) + ") limit 1 ";

		Cursor cursor2 = DBHelper.query(sql2);

		// 试卷都已用过时清空记录重新开始
		if (cursor2.getCount() == 0) {

			String sql3 = "";

			if (subjectType == 1) {

				sql3 = " update  userinfo  set CarType=''   where user_id="
						+ sqlLiteral(user_id) + " ";
			} else {
				sql3 = " update  userinfo  set ClassName=''  where user_id="
						+ sqlLiteral(user_id) + " ";
			}

			DBHelper.execSql(sql3);

			// After the reset only 0 is excluded, so the same query can return a paper the user
			// took before.
			Use_Generate_id = "0";
			sql2 = " select id   from tp_generate where status=1 and city =0 and card=1 and subject ="
					+ subjectType
					+ " and ver_name =(select ver_name from tp_exam_version where ver_on=1 LIMIT 1)  and id not in ("
					+ sqlList(Use_Generate_id) + ") limit 1 ";

			cursor2 = DBHelper.query(sql2);

		}

		// id stays 0 when even the second query finds no paper.
		int id = 0;
		while (cursor2.moveToNext()) {
			id = cursor2.getInt(cursor2.getColumnIndex("id"));
		}

		return id;
	}

	/**
	 * Returns all of the user's papers, newest start_time first.
	 */
	public static List<ScoreInfro> getScore(String user_id) {
		String sql = " select * from tp_paper  where user_id=" + sqlString(user_id) + " order by start_time desc    ";
		Cursor cursor = DBHelper.query(sql);

		List<ScoreInfro> list = new ArrayList<ScoreInfro>();

		if (cursor != null && cursor.getCount() > 0) {

			while (cursor.moveToNext()) {

				ScoreInfro c = new ScoreInfro();
				String t1 = cursor
						.getString(cursor.getColumnIndex("start_time"));
				String t2 = cursor.getString(cursor.getColumnIndex("end_time"));

				// The duration text is computed only when both times are present; otherwise
				// setDateDiffTime is not called.
				if (t1 != null && t2 != null) {
					String dif = TimeUtils.GetDiffForTime(t1, t2);
					c.setDateDiffTime(dif);

				}
				c.setScore(cursor.getString(cursor.getColumnIndex("score")));
				
				String stime=cursor.getString(cursor.getColumnIndex("start_time"));
				
				// start_time is read again and converted by TimeUtils.longToDateStr2 for display.
				String startTime=TimeUtils.longToDateStr2(stime);
				
				c.setStartTime(startTime);
				c.setSubjectType(cursor.getString(cursor
						.getColumnIndex("paper_sub")));
				c.setReply(cursor.getString(cursor.getColumnIndex("reply")));
				c.setGenerate_id(cursor.getString(cursor
						.getColumnIndex("generate_id")));

				list.add(c);

			}

		}
		return list;
	}

	/**
	 * 最高分数
	 */
	public static String GetMaxScore(String user_id, String subjectType) {
		// max() is an aggregate without GROUP BY, so one row comes back even when the user has no
		// papers for that subject, and its score is then NULL. The "0" fallback below is reached
		// only when the cursor is null or empty.
		String sql = " select max(score)score from tp_paper  where user_id="
				+ sqlLiteral(user_id) + " and paper_sub=" + sqlLiteral(subjectType)
				+ "  order by start_time desc    ";
		Cursor cursor = DBHelper.query(sql);
		List<ScoreInfro> list = new ArrayList<ScoreInfro>();
		if (cursor != null && cursor.getCount() > 0) {

			while (cursor.moveToNext()) {
				// Returns from inside the loop, so only the first row is read.
				return cursor.getString(cursor.getColumnIndex("score"));
			}

		}
		return "0";
	}

	/**
	 * 第几次考试
	 */
	public static String GetScoreCount(String user_id, String subjectType) {
		// count(1) also yields one row, so a user with no papers gets "0" from the query itself.
		String sql = " select count(1) c from tp_paper  where user_id="
				+ sqlLiteral(user_id) + " and paper_sub=" + sqlLiteral(subjectType)
				+ "  order by start_time desc    ";
		Cursor cursor = DBHelper.query(sql);
		List<ScoreInfro> list = new ArrayList<ScoreInfro>();
		if (cursor != null && cursor.getCount() > 0) {

			while (cursor.moveToNext()) {
				return cursor.getString(cursor.getColumnIndex("c"));
			}

		}
		return "0";
	}

	/*
	 * 获取试卷id
	 * 
	 * @return
	 */
	public static String GetPaperid(String uid) {

		// Only papers already given a positive paper_id count; group by user_id yields no row when
		// there are none, which leaves the result "".
		String sql = " select ifnull(group_concat(paper_id),'')paper_id from tp_paper where user_id="
				+ sqlLiteral(uid) + "  and paper_id>0 group by user_id ";

		Cursor cursor = DBHelper.query(sql);
		String pater_id = "";
		while (cursor.moveToNext()) {
			pater_id = cursor.getString(cursor.getColumnIndex("paper_id"));

		}

		if (!pater_id.equals("")) {
			// Commas become underscores, so "4,9" turns into "4_9".
			pater_id = pater_id.replace(",", "_");
		}

		return pater_id;
	}

	public static List<ScoreInfro> GetPaperidToServer(String uid) {

		// Returns the rows whose paper_id is still 0, meaning paper_update_id has not yet set one,
		// with every column copied.
		String sql = "  select * from tp_paper where paper_id=0 and user_id="
				+ sqlString(uid) + " ";

		Cursor cursor = DBHelper.query(sql);
		List<ScoreInfro> list = new ArrayList<ScoreInfro>();

		while (cursor.moveToNext()) {

			ScoreInfro infro = new ScoreInfro();
			infro.setId(cursor.getInt(cursor.getColumnIndex("id")));
			infro.setPater_id(cursor.getInt(cursor.getColumnIndex("paper_id")));
			infro.setPaper_sub(cursor.getString(cursor
					.getColumnIndex("paper_sub")));
			infro.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
			infro.setStartTime(cursor.getString(cursor
					.getColumnIndex("start_time")));
			infro.setEndTime(cursor.getString(cursor.getColumnIndex("end_time")));
			infro.setScore(cursor.getString(cursor.getColumnIndex("score")));
			infro.setGenerate_id(cursor.getString(cursor
					.getColumnIndex("generate_id")));
			infro.setReply(cursor.getString(cursor.getColumnIndex("reply")));
			infro.setUser_mobile(cursor.getString(cursor
					.getColumnIndex("user_mobile")));
			infro.setUser_school(cursor.getString(cursor
					.getColumnIndex("user_school")));
			

			list.add(infro);
		}

		return list;
	}

	/**
	 * Sets paper_id on the tp_paper row with the given local id. After that the row no longer
	 * matches GetPaperidToServer and, if the new id is positive, GetPaperid lists it.
	 */
	public static int paper_update_id(int id, String paper_id) {

		ContentValues values = new ContentValues();

		values.put("paper_id", paper_id);

		String where = " id=?    ";
		String[] arr = { String.valueOf(id) };

		return DBHelper.update("tp_paper", values, where, arr);

	}

	public static String GetRecordid() {
		// Collects all tp_exam_record ids in ascending order and joins them with underscores, so
		// 1,2,5 becomes "1_2_5"; ifnull gives "" when the table is empty.
		String sql = "  select ifnull( group_concat(id),'')ids from (select id from tp_exam_record order by id asc )w ";
		Cursor cursor = DBHelper.query(sql);
		String ids = "";
		while (cursor.moveToNext()) {
			ids = cursor.getString(cursor.getColumnIndex("ids"));

		}
		if (!ids.equals("")) {
			ids = ids.replace(",", "_");
		}

		return ids;
	}

	/**
	 * Inserts one chapter-version row as given; unlike the Edit method, it does not reset c_on on
	 * other rows.
	 */
	public static long tp_exam_chapter_ver_Add(String c_ver, String c_name,
			String c_desc, String c_city, String c_on) {

		ContentValues value = new ContentValues();
		value.put("c_ver", c_ver);
		value.put("c_name", c_name);
		value.put("c_desc", c_desc);
		value.put("c_city", c_city);
		value.put("c_on", c_on);
		return DBHelper.insert("tp_exam_chapter_ver", value);

	}

	public static int tp_exam_chapter_ver_Edit(String c_ver, String c_name,
			String c_desc, String c_city, String c_on) {

		ContentValues v = new ContentValues();
		// Switches versions in two steps. c_on is first set to 0 on every row (null where clause),
		// then the c_ver row gets its new fields and c_on, so at most that row stays enabled.
		v.put("c_on", 0);

		DBHelper.update("tp_exam_chapter_ver", v, null, null);

		ContentValues values = new ContentValues();
		values.put("c_name", c_name);
		values.put("c_desc", c_desc);
		values.put("c_city", c_city);
		values.put("c_on", c_on);

		String where = " c_ver=?    ";
		String[] arr = { c_ver };
		return DBHelper.update("tp_exam_chapter_ver", values, where, arr);
	}

	/**
	 * Adds a chapter keyed by chapter_id; tp_chapter_Edit updates the same fields by that key.
	 */
	public static long tp_chapter_Add(String chapter_id, String chapter,
			String number, String subject_type_id, String certificates_id,
			String c_ver, String city) {

		ContentValues value = new ContentValues();
		value.put("chapter_id", chapter_id);
		value.put("chapter", chapter);
		value.put("number", number);
		value.put("subject_type_id", subject_type_id);
		value.put("certificates_id", certificates_id);
		value.put("c_ver", c_ver);
		value.put("city", city);
		return DBHelper.insert("tp_chapter", value);

	}

	public static int tp_chapter_Edit(String chapter_id, String chapter,
			String number, String subject_type_id, String certificates_id,
			String c_ver, String city) {

		ContentValues values = new ContentValues();

		values.put("chapter", chapter);
		values.put("number", number);
		values.put("subject_type_id", subject_type_id);
		values.put("certificates_id", certificates_id);
		values.put("c_ver", c_ver);
		values.put("city", city);

		String where = " chapter_id=?   ";
		String[] arr = { chapter_id };
		return DBHelper.update("tp_chapter", values, where, arr);
	}

	/**
	 * 专项练习
	 */
	public static long tp_special_Add(String special_id, String city_id,
			String certificates_id, String subject_type_id, String question_id,
			String special_name, String s_ver) {

		// question_id is stored as given; getSpecial reads it back for getSpecialById.
		ContentValues value = new ContentValues();
		value.put("special_id", special_id);
		value.put("city_id", city_id);
		value.put("certificates_id", certificates_id);
		value.put("subject_type_id", subject_type_id);
		value.put("question_id", question_id);
		value.put("special_name", special_name);
		value.put("s_ver", s_ver);
		return DBHelper.insert("tp_special", value);

	}

	public static int tp_special_Edit(String special_id, String city_id,
			String certificates_id, String subject_type_id, String question_id,
			String special_name, String s_ver) {

		ContentValues values = new ContentValues();

		values.put("city_id", city_id);
		values.put("certificates_id", certificates_id);
		values.put("subject_type_id", subject_type_id);
		values.put("question_id", question_id);
		values.put("special_name", special_name);
		values.put("s_ver", s_ver);

		String where = " special_id=?   ";
		String[] arr = { special_id };
		return DBHelper.update("tp_special", values, where, arr);

	}

	public static long tp_exam_special_ver_Add(String s_ver, String s_city,
			String s_name, String s_desc, String s_on) {

		ContentValues value = new ContentValues();
		value.put("s_ver", s_ver);
		value.put("s_city", s_city);
		value.put("s_name", s_name);
		value.put("s_desc", s_desc);
		value.put("s_on", s_on);
		return DBHelper.insert("tp_exam_special_ver", value);

	}

	public static int tp_exam_special_ver_Edit(String s_ver, String s_city,
			String s_name, String s_desc, String s_on) {

		// Switches versions in the same two steps as tp_exam_chapter_ver_Edit, using s_on;
		// getSpecial reads the s_name of the first row whose s_on is 1.
		ContentValues v = new ContentValues();
		v.put("s_on", 0);

		DBHelper.update("tp_exam_special_ver", v, null, null);

		ContentValues values = new ContentValues();
		values.put("s_city", s_city);
		values.put("s_name", s_name);
		values.put("s_desc", s_desc);
		values.put("s_on", s_on);
		String where = " s_ver=?   ";
		String[] arr = { s_ver };
		return DBHelper.update("tp_exam_special_ver", values, where, arr);

	}

	public static long tp_exam_question_ver_Add(String q_ver, String q_city,
			String q_name, String q_desc, String q_on) {

		ContentValues value = new ContentValues();
		value.put("q_ver", q_ver);
		value.put("q_city", q_city);
		value.put("q_name", q_name);
		value.put("q_desc", q_desc);
		value.put("q_on", q_on);
		return DBHelper.insert("tp_exam_question_ver", value);

	}

	public static int tp_exam_question_ver_Edit(String q_ver, String q_city,
			String q_name, String q_desc, String q_on) {

		ContentValues v = new ContentValues();
		// Switches question versions the same way; getGrnerate, getRandom and getSunxu filter
		// questions by the q_name of the first row whose q_on is 1.
		v.put("q_on", 0);
		DBHelper.update("tp_exam_question_ver", v, null, null);

		ContentValues values = new ContentValues();
		values.put("q_city", q_city);
		values.put("q_name", q_name);
		values.put("q_desc", q_desc);
		values.put("q_on", q_on);

		String where = " q_ver=?     ";
		String[] arr = { q_ver };
		return DBHelper.update("tp_exam_question_ver", values, where, arr);

	}

	public static long tp_generate_Add(String id, String city, String card,
			String subject, String status, String ver_name) {

		// Writes a generated-paper row; GetAllGrnerate and getNextGenerate_id pick only rows with
		// status 1, city 0, card 1 and the active ver_name.
		ContentValues value = new ContentValues();

		value.put("id", id);
		value.put("city", city);
		value.put("card", card);
		value.put("subject", subject);
		value.put("status", status);
		value.put("ver_name", ver_name);
		return DBHelper.insert("tp_generate", value);

	}

	public static int tp_generate_Edit(String id, String city, String card,
			String subject, String status, String ver_name) {
		ContentValues values = new ContentValues();
		values.put("city", city);
		values.put("card", card);
		values.put("subject", subject);
		values.put("status", status);
		values.put("ver_name", ver_name);

		String where = " id=?     ";
		String[] arr = { id };
		return DBHelper.update("tp_generate", values, where, arr);

	}

	public static long exam_paper_question_Add(String pqid, String pid,
			String qid) {
		// Links question qid to generated paper pid; getGrnerate joins on exactly these columns.
		ContentValues value = new ContentValues();
		value.put("pqid", pqid);
		value.put("pid", pid);
		value.put("qid", qid);

		return DBHelper.insert("tp_exam_paper_question", value);

	}

	public static int exam_paper_question_Edit(String pqid, String pid,
			String qid) {

		ContentValues values = new ContentValues();
		values.put("pid", pid);
		values.put("qid", qid);

		String where = " pqid=?     ";
		String[] arr = { pqid };
		return DBHelper.update("tp_exam_paper_question", values, where, arr);

	}

	// tp_question

	public static long exam_paper_question_Add(String question_id,
			String stem, String stem_image, String analysis, String errorcount,
			String subject_type_id, String topic_type, String add_time,
			String ver_name, String status, String models_id, String city_id,
			String chapter_id, String certificates_id, String subject_id) {

		// This fifteen-argument overload writes tp_question rows, while the three-argument one
		// writes paper links.
		ContentValues value = new ContentValues();
		value.put("question_id", question_id);
		value.put("stem", stem);
		value.put("stem_image", stem_image);
		value.put("analysis", analysis);
		value.put("errorcount", errorcount);
		value.put("subject_type_id", subject_type_id);
		value.put("topic_type", topic_type);
		value.put("add_time", add_time);
		value.put("ver_name", ver_name);
		value.put("status", status);
		value.put("models_id", models_id);
		value.put("city_id", city_id);
		value.put("chapter_id", chapter_id);
		value.put("certificates_id", certificates_id);
		value.put("subject_id", subject_id);
		return DBHelper.insert("tp_question", value);

	}

	public static int exam_paper_question_Edit(String question_id,
			String stem, String stem_image, String analysis, String errorcount,
			String subject_type_id, String topic_type, String add_time,
			String ver_name, String status, String models_id, String city_id,
			String chapter_id, String certificates_id, String subject_id) {

		// Only stem through status are updated; models_id, city_id, chapter_id, certificates_id
		// and subject_id keep their stored values.
		ContentValues values = new ContentValues();

		values.put("stem", stem);
		values.put("stem_image", stem_image);
		values.put("analysis", analysis);
		values.put("errorcount", errorcount);
		values.put("subject_type_id", subject_type_id);
		values.put("topic_type", topic_type);
		values.put("add_time", add_time);
		values.put("ver_name", ver_name);
		values.put("status", status);

		String where = " question_id=? ";
		String[] arr = { question_id };
		return DBHelper.update("tp_question", values, where, arr);

	}

	// 运行时候查询
	public static boolean tp_answer_Sel(String answer_id, String question_id) {

		// Returns true when a tp_answer row exists for this pair of question id and answer id.
		String sql = "select * from tp_answer where question_id=" + sqlString(question_id)
				+ " and  answer_id= " + sqlString(answer_id);
		Cursor sor = DBHelper.query(sql);

		return sor != null && sor.getCount() > 0;

	}

	public static long tp_answer_Add(String answer_id, String question_id,
			String answer, String correct) {
		ContentValues value = new ContentValues();
		value.put("answer_id", answer_id);
		value.put("question_id", question_id);
		value.put("answer", answer);
		value.put("correct", correct);

		return DBHelper.insert("tp_answer", value);

	}

	public static int tp_answer_Edit(String answer_id, String question_id,
			String answer, String correct) {

		ContentValues values = new ContentValues();

		values.put("question_id", question_id);
		values.put("answer", answer);
		values.put("correct", correct);

		String where = "  answer_id=?  ";
		// The update is keyed by answer_id alone, so it can also change the row's question_id.
		String[] arr = { answer_id };
		return DBHelper.update("tp_answer", values, where, arr);

	}

	public static long tp_exam_record_Add(int id, String do_type,
			String tablename, String funcname, String val, String add_time) {

		// Inserts a tp_exam_record row with an explicit id; GetRecordid lists these ids.
		ContentValues value = new ContentValues();
		value.put("id", id);
		value.put("do_type", do_type);
		value.put("tablename", tablename);
		value.put("funcname", funcname);
		value.put("val", val);
		value.put("add_time", add_time);

		return DBHelper.insert("tp_exam_record", value);

	}

	private static String sqlString(String value) {
		// Quotes any value as an SQL string literal with single quotes doubled, so it's becomes
		// 'it''s'; String.valueOf turns null into the text 'null'.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Numeric-looking values go in unquoted so they compare as numbers: " 42 " becomes 42 and "-7"
	 * stays -7, while "abc" becomes 'abc' and null becomes the keyword NULL.
	 */
	private static String sqlLiteral(String value) {
		if (value == null) {
			return "NULL";
		}
		String v = value.trim();
		if (v.matches("-?\\d+")) {
			return v;
		}
		// The untrimmed value is quoted, so surrounding spaces are kept inside string literals.
		return DatabaseUtils.sqlEscapeString(value);
	}

	/**
	 * Builds the inside of an IN (...) list: "3, 5,,x" becomes 3,5,'x'. Blank entries are skipped,
	 * "" gives an empty string and null gives NULL.
	 */
	private static String sqlList(String values) {
		if (values == null) {
			return "NULL";
		}
		StringBuilder sb = new StringBuilder();
		String[] parts = values.split(",");
		for (int i = 0; i < parts.length; i++) {
			String p = parts[i].trim();
			if (p.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(sqlLiteral(p));
		}
		return sb.toString();
	}

}
