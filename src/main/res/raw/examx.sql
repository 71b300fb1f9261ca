-- The exam module's local database (DBHelper runs it once, when the file is new):
-- the tables ExamDao reads and writes, and a small shipped question bank, so that practice and
-- mock exams work before any sync. The server's change records (Check_recordIs) add to it.
CREATE TABLE userinfo (user_id TEXT, StuId TEXT, StuName TEXT, mobile TEXT, Company TEXT, StuState TEXT, EntryDate TEXT, CarType TEXT, ClassName TEXT);
CREATE TABLE tp_collection (question_id TEXT, user_id TEXT, mobile TEXT, record_from INTEGER);
CREATE TABLE tp_errors (user_id TEXT, user_name TEXT, question_id INTEGER, add_time TEXT, record_from INTEGER);
CREATE TABLE tp_question (question_id INTEGER PRIMARY KEY, stem TEXT, stem_image TEXT, analysis TEXT, errorcount INTEGER, subject_type_id INTEGER, topic_type INTEGER, add_time TEXT, ver_name TEXT, status INTEGER, models_id INTEGER, city_id INTEGER, chapter_id INTEGER, certificates_id INTEGER, subject_id INTEGER);
CREATE TABLE tp_answer (answer_id INTEGER PRIMARY KEY, question_id INTEGER, answer TEXT, correct TEXT);
CREATE TABLE tp_generate (id INTEGER PRIMARY KEY, city INTEGER, card INTEGER, subject TEXT, status INTEGER, ver_name TEXT);
CREATE TABLE tp_exam_paper_question (pqid INTEGER PRIMARY KEY, pid INTEGER, qid INTEGER);
CREATE TABLE tp_exam_version (ver_name TEXT, ver_on INTEGER);
CREATE TABLE tp_exam_question_ver (q_ver INTEGER, q_city INTEGER, q_name TEXT, q_desc TEXT, q_on INTEGER);
CREATE TABLE tp_exam_chapter_ver (c_ver INTEGER, c_name TEXT, c_desc TEXT, c_city INTEGER, c_on INTEGER);
CREATE TABLE tp_chapter (chapter_id INTEGER PRIMARY KEY, chapter TEXT, number INTEGER, subject_type_id INTEGER, certificates_id INTEGER, c_ver TEXT, city INTEGER);
CREATE TABLE tp_exam_special_ver (s_ver INTEGER, s_name TEXT, s_city INTEGER, s_desc TEXT, s_on INTEGER);
CREATE TABLE tp_special (special_id INTEGER PRIMARY KEY, city_id INTEGER, certificates_id INTEGER, subject_type_id INTEGER, question_id TEXT, special_name TEXT, s_ver TEXT);
CREATE TABLE tp_paper (id INTEGER PRIMARY KEY AUTOINCREMENT, paper_id INTEGER, user_id TEXT, paper_sub INTEGER, start_time TEXT, end_time TEXT, score INTEGER, generate_id INTEGER, user_mobile TEXT, reply TEXT, user_school TEXT);
CREATE TABLE tp_exam_record (id INTEGER PRIMARY KEY, do_type TEXT, tablename TEXT, funcname TEXT, val TEXT, add_time TEXT);

-- versions in force (subject_type_id 1 = subject one, 2 = subject four)
INSERT INTO tp_exam_version VALUES ('C1-2016', 1);
INSERT INTO tp_exam_question_ver VALUES (1, 0, 'C1-2016', '小车题库', 1);
INSERT INTO tp_exam_chapter_ver VALUES (1, 'C1-2016', '小车章节', 0, 1);
INSERT INTO tp_exam_special_ver VALUES (1, 'C1-2016', 0, '小车专项', 1);
INSERT INTO tp_chapter VALUES (1, '第一章 道路交通安全法律、法规和规章', 1, 1, 1, 'C1-2016', 0);
INSERT INTO tp_chapter VALUES (2, '第二章 交通信号', 2, 1, 1, 'C1-2016', 0);
INSERT INTO tp_chapter VALUES (3, '第一章 安全行车常识', 1, 2, 1, 'C1-2016', 0);

-- questions: topic_type 1 = true/false, 2 = single choice; correct 1 marks the right option
INSERT INTO tp_question VALUES (1, '驾驶机动车在道路上行驶，应当按规定悬挂机动车号牌。', '', '机动车上道路行驶，应当悬挂机动车号牌。', 0, 1, 1, '1451577600', 'C1-2016', 1, 1, 0, 1, 1, 1);
INSERT INTO tp_question VALUES (2, '饮酒后驾驶机动车的，处暂扣多长时间机动车驾驶证？', '', '饮酒后驾驶机动车的，处暂扣六个月机动车驾驶证。', 0, 1, 2, '1451577600', 'C1-2016', 1, 1, 0, 1, 1, 1);
INSERT INTO tp_question VALUES (3, '机动车在高速公路上行驶，最高车速不得超过每小时120公里。', '', '高速公路的最高车速为每小时120公里。', 0, 1, 1, '1451577600', 'C1-2016', 1, 1, 0, 1, 1, 1);
INSERT INTO tp_question VALUES (4, '路口的红灯亮时表示什么？', '', '红灯亮时，禁止车辆通行。', 0, 1, 2, '1451577600', 'C1-2016', 1, 1, 0, 2, 1, 1);
INSERT INTO tp_question VALUES (5, '黄灯持续闪烁时，车辆可以不减速通过路口。', '', '黄灯持续闪烁时，应减速慢行，确认安全后通过。', 0, 1, 1, '1451577600', 'C1-2016', 1, 1, 0, 2, 1, 1);
INSERT INTO tp_question VALUES (6, '雾天行车应开启雾灯和危险报警闪光灯。', '', '雾天能见度低，应开启雾灯和危险报警闪光灯。', 0, 2, 1, '1451577600', 'C1-2016', 1, 1, 0, 3, 1, 4);
INSERT INTO tp_question VALUES (7, '车辆在高速公路上发生故障时，警告标志应设置在车后多少米以外？', '', '高速公路上应在车后150米以外设置警告标志。', 0, 2, 2, '1451577600', 'C1-2016', 1, 1, 0, 3, 1, 4);
INSERT INTO tp_question VALUES (8, '前方拥堵时，可以借用应急车道超越前方车辆。', '', '应急车道只供应急车辆使用，不得借用超车。', 0, 2, 1, '1451577600', 'C1-2016', 1, 1, 0, 3, 1, 4);
INSERT INTO tp_answer VALUES (11, 1, '正确', '1');
INSERT INTO tp_answer VALUES (12, 1, '错误', '0');
INSERT INTO tp_answer VALUES (21, 2, '1个月', '0');
INSERT INTO tp_answer VALUES (22, 2, '3个月', '0');
INSERT INTO tp_answer VALUES (23, 2, '6个月', '1');
INSERT INTO tp_answer VALUES (24, 2, '12个月', '0');
INSERT INTO tp_answer VALUES (31, 3, '正确', '1');
INSERT INTO tp_answer VALUES (32, 3, '错误', '0');
INSERT INTO tp_answer VALUES (41, 4, '准许通行', '0');
INSERT INTO tp_answer VALUES (42, 4, '禁止通行', '1');
INSERT INTO tp_answer VALUES (43, 4, '注意警示', '0');
INSERT INTO tp_answer VALUES (44, 4, '加速通过', '0');
INSERT INTO tp_answer VALUES (51, 5, '正确', '0');
INSERT INTO tp_answer VALUES (52, 5, '错误', '1');
INSERT INTO tp_answer VALUES (61, 6, '正确', '1');
INSERT INTO tp_answer VALUES (62, 6, '错误', '0');
INSERT INTO tp_answer VALUES (71, 7, '50米', '0');
INSERT INTO tp_answer VALUES (72, 7, '100米', '0');
INSERT INTO tp_answer VALUES (73, 7, '150米', '1');
INSERT INTO tp_answer VALUES (74, 7, '200米', '0');
INSERT INTO tp_answer VALUES (81, 8, '正确', '0');
INSERT INTO tp_answer VALUES (82, 8, '错误', '1');

-- special topics
INSERT INTO tp_special VALUES (1, 0, 1, 1, '2,4', '处罚与信号', 'C1-2016');
INSERT INTO tp_special VALUES (2, 0, 1, 2, '6,7', '恶劣天气与故障', 'C1-2016');

-- one generated mock paper per subject
INSERT INTO tp_generate VALUES (1, 0, 1, '1', 1, 'C1-2016');
INSERT INTO tp_generate VALUES (2, 0, 1, '2', 1, 'C1-2016');
INSERT INTO tp_exam_paper_question VALUES (1, 1, 1);
INSERT INTO tp_exam_paper_question VALUES (2, 1, 2);
INSERT INTO tp_exam_paper_question VALUES (3, 1, 3);
INSERT INTO tp_exam_paper_question VALUES (4, 1, 4);
INSERT INTO tp_exam_paper_question VALUES (5, 1, 5);
INSERT INTO tp_exam_paper_question VALUES (6, 2, 6);
INSERT INTO tp_exam_paper_question VALUES (7, 2, 7);
INSERT INTO tp_exam_paper_question VALUES (8, 2, 8);
