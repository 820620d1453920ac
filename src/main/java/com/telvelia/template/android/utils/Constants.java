/*
 * Data for the first-aid manual as four parallel arrays, one entry per topic at the same index in
 * each. There are 17 topics: titles, list icons, detail pictures and step lists. Screens look up a
 * topic by its position, so the arrays only work together while they keep the same length and
 * order.
 */
package com.telvelia.template.android.utils;

import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;

/**
 * 急救手册: topic titles, list icons, detail pictures and steps, all at the same index.
 */
public class Constants {

	/**
	 * Index i names the same topic in every array; for example, index 2 is 骨折, with manual_icon_3,
	 * zk_jijiu3 and the third row of steps. Adding or removing a topic means changing all four
	 * arrays at the same position.
	 */
	public static String[] DataSource = {
			"心肺复苏", "外伤出血", "骨折", "烧烫伤", "中暑", "溺水", "触电", "煤气中毒", "食物中毒", "异物卡喉", "休克", "晕厥", "鼻出血", "动物咬伤", "毒蛇咬伤",
			"脑卒中", "心绞痛" };

	/**
	 * Icon resources are numbered from 1, so topic i uses manual_icon_(i + 1).
	 */
	public static int[] DataRes = {
			R.drawable.manual_icon_1, R.drawable.manual_icon_2, R.drawable.manual_icon_3, R.drawable.manual_icon_4,
			R.drawable.manual_icon_5, R.drawable.manual_icon_6, R.drawable.manual_icon_7, R.drawable.manual_icon_8,
			R.drawable.manual_icon_9, R.drawable.manual_icon_10, R.drawable.manual_icon_11, R.drawable.manual_icon_12,
			R.drawable.manual_icon_13, R.drawable.manual_icon_14, R.drawable.manual_icon_15,
			R.drawable.manual_icon_16, R.drawable.manual_icon_17 };

	/**
	 * Uses the same offset as the icons: topic i shows zk_jijiu(i + 1).
	 */
	public static int[] DataInforRes = {
			R.drawable.zk_jijiu1, R.drawable.zk_jijiu2, R.drawable.zk_jijiu3, R.drawable.zk_jijiu4,
			R.drawable.zk_jijiu5, R.drawable.zk_jijiu6, R.drawable.zk_jijiu7, R.drawable.zk_jijiu8,
			R.drawable.zk_jijiu9, R.drawable.zk_jijiu10, R.drawable.zk_jijiu11, R.drawable.zk_jijiu12,
			R.drawable.zk_jijiu13, R.drawable.zk_jijiu14, R.drawable.zk_jijiu15, R.drawable.zk_jijiu16,
			R.drawable.zk_jijiu17 };

	/**
	 * Rows differ in length: row 0 has five steps, row 13 has three and the rest have four, so
	 * readers must use each row's own length.
	 */
	public static String[][] Dataarr = {
			{ "确认现场安全，轻拍双肩并大声呼叫，判断有无反应和呼吸。", "立即拨打120，请旁人取来自动体外除颤器。", "在胸部正中两乳头连线处用力按压，深度5至6厘米，每分钟100至120次。", "每按压30次，开放气道并口对口吹气2次。", "除颤器取来后按语音提示使用，不要中断按压，持续到急救人员到达。" },
			{ "用干净的纱布或布料直接压住伤口。", "持续按压10分钟以上，渗透后在上面加盖敷料，不要揭开。", "四肢出血可抬高伤肢，高于心脏。", "大量出血不止时拨打120，记下受伤时间。" },
			{ "不要移动伤者，更不要试图把骨头复位。", "用木板、硬纸板等固定伤处上下两个关节。", "开放性骨折先用干净敷料盖住伤口止血。", "拨打120，观察伤者意识和脉搏。" },
			{ "立即用流动的冷水冲洗伤处15至20分钟。", "在肿胀前小心除去戒指、手表等物品。", "用干净的保鲜膜或纱布轻轻覆盖，不要涂牙膏、酱油。", "不要弄破水疱，大面积烧伤立即拨打120。" },
			{ "把病人移到阴凉通风处，解开衣扣。", "用湿毛巾擦拭身体，扇风帮助散热。", "清醒者可少量多次饮用淡盐水。", "出现高热、抽搐或昏迷时立即拨打120。" },
			{ "将溺水者救上岸后立即拨打120。", "清除口鼻中的泥沙和异物，开放气道。", "没有呼吸时立即进行心肺复苏。", "注意保暖，不要花时间控水。" },
			{ "首先切断电源，或用干燥的木棍挑开电线。", "不要直接用手接触触电者。", "检查呼吸和心跳，停止时立即心肺复苏。", "拨打120，处理电灼伤伤口。" },
			{ "迅速打开门窗通风，关闭煤气阀门。", "不要开关电器或使用明火。", "把中毒者移到空气新鲜处，注意保暖。", "昏迷者侧卧防止窒息，立即拨打120。" },
			{ "停止食用可疑食物，保留样品。", "清醒者可饮用温水后催吐。", "腹泻呕吐严重时注意补充水分。", "出现脱水或神志改变时立即送医。" },
			{ "鼓励病人用力咳嗽。", "站在病人身后，双臂环抱其腰部。", "一手握拳置于肚脐上方，另一手包住拳头快速向内上方冲击。", "反复进行直到异物排出，病人昏迷时拨打120并心肺复苏。" },
			{ "让病人平躺，抬高双腿约30厘米。", "松开衣领和腰带，注意保暖。", "不要给病人喝水或进食。", "立即拨打120，观察呼吸和脉搏。" },
			{ "让病人平躺，抬高双腿。", "松开紧身衣物，保持空气流通。", "醒来后不要立即站起，可喝些温糖水。", "长时间不醒时拨打120。" },
			{ "身体稍向前倾，不要仰头。", "用拇指和食指捏紧双侧鼻翼10分钟。", "可用冷毛巾敷额头和鼻梁。", "出血20分钟不止时送医。" },
			{ "用肥皂水和流动清水交替冲洗伤口15分钟。", "用碘伏消毒伤口，不要包扎过紧。", "尽快到医院处理，按时接种狂犬疫苗。" },
			{ "保持镇静，减少活动，不要奔跑。", "在伤口上方绑扎，每隔15分钟放松一次。", "用清水冲洗伤口，记住蛇的样子。", "立即拨打120，尽快送医注射抗蛇毒血清。" },
			{ "出现口角歪斜、一侧肢体无力、说话不清时立即拨打120。", "让病人平卧，头偏向一侧，防止呕吐物窒息。", "不要给病人喂水喂药。", "记下发病时间，告诉急救人员。" },
			{ "立即停止活动，坐下或半卧休息。", "有医嘱者舌下含服硝酸甘油。", "疼痛超过15分钟不缓解时拨打120。", "解开衣领，保持安静，等待救援。" },
	};
}
