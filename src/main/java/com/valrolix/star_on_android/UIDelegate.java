/*
 * Builds the on-screen virtual key pad for a game view and keeps its settings in two SQLite
 * databases. loadKeyIndex must run first: it decides whether keys come from the built-in tables
 * (dataSource 0) or from rows of the JAR information database (dataSource 1), and most other
 * methods branch on that field. buildKeys then does one of two things. For built-in keys it wires
 * the inflated layout through KEY_ID_TABLES and KEY_IMAGE_TABLES. For database keys it rebuilds a
 * view tree from cursor rows through the mutually recursive buildRelativeLayout, buildLinearLayout
 * and buildButton, which share the cursorIndex and buttonIndex counters. Each key becomes a
 * VKeyTouchListenerData entry, handed to a StarTouchListener for play and key selection or to a
 * KeyPositionChangeTouchListener for moving keys; updatePositionChangeViews writes moved positions
 * back, while static fields hold the mode, the orientation captured on entering position change
 * and the current Toast.
 */
package com.valrolix.star_on_android;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolix.star_on_androidDatabase;
import com.valrolix.star_on_androidStrings;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * UIを生成する
 */
public class UIDelegate {
	// ＜定数＞
	public static final String EMPTY_TEXT = "";
	public static final String EMPTY_TEXT_2 = "";
	public static final int NO_VALUE = -1;

	// アクションキー
	public static final int ACTION_UP = 0;
	/**
	 * Action codes double as row indexes. In the built-in tables, row i of KEY_ID_TABLES,
	 * KEY_IMAGE_TABLES and KEY_HIT_MARGINS belongs to action i, so these values and the table
	 * order must change together.
	 */
	public static final int ACTION_DOWN = 1;
	public static final int ACTION_RIGHT = 2;
	public static final int ACTION_LEFT = 3;
	public static final int ACTION_UP_RIGHT = 4;
	public static final int ACTION_UP_LEFT = 5;
	public static final int ACTION_DOWN_RIGHT = 6;
	public static final int ACTION_DOWN_LEFT = 7;
	/**
	 * The _EX codes are given by buildButton to the second button carrying the same diagonal Id
	 * within one build.
	 */
	public static final int ACTION_UP_RIGHT_EX = 8;
	public static final int ACTION_UP_LEFT_EX = 9;
	public static final int ACTION_DOWN_RIGHT_EX = 10;
	public static final int ACTION_DOWN_LEFT_EX = 11;
	/**
	 * In the built-in layouts the fire row uses the arrow-key layout as its top parent, and its
	 * button is registered in soft-key slot 0.
	 */
	public static final int ACTION_FIRE = 12;
	public static final int ACTION_FIRE2 = 13;
	public static final int ACTION_SOFTKEY1 = 14;
	public static final int ACTION_SOFTKEY2 = 15;
	public static final int ACTION_SOFTKEY3 = 16;
	public static final int ACTION_SOFTKEY4 = 17;
	public static final int ACTION_NUM1 = 18;
	public static final int ACTION_NUM2 = 19;
	public static final int ACTION_NUM3 = 20;
	public static final int ACTION_NUM4 = 21;
	public static final int ACTION_NUM5 = 22;
	public static final int ACTION_NUM6 = 23;
	public static final int ACTION_NUM7 = 24;
	public static final int ACTION_NUM8 = 25;
	public static final int ACTION_NUM9 = 26;
	public static final int ACTION_NUM0 = 27;
	public static final int ACTION_ASTERISK = 28;
	public static final int ACTION_SHARP = 29;
	public static final int ACTION_CLEAR = 30;
	/**
	 * Extra keys 1 to 12 come only from database rows in buildButton. The built-in tables end at
	 * ACTION_CLEAR, row 30.
	 */
	public static final int ACTION_EXTRA_KEY1 = 31;
	public static final int ACTION_EXTRA_KEY2 = 32;
	public static final int ACTION_EXTRA_KEY3 = 33;
	public static final int ACTION_EXTRA_KEY4 = 34;
	public static final int ACTION_EXTRA_KEY5 = 35;
	public static final int ACTION_EXTRA_KEY6 = 36;
	public static final int ACTION_EXTRA_KEY7 = 37;
	public static final int ACTION_EXTRA_KEY8 = 38;
	public static final int ACTION_EXTRA_KEY9 = 39;
	public static final int ACTION_EXTRA_KEY10 = 40;
	public static final int ACTION_EXTRA_KEY11 = 41;
	public static final int ACTION_EXTRA_KEY12 = 42;
	/**
	 * Codes 43 to 46 are used only by the four buttons of the key-selection dialog built in
	 * showKeySelectDialog. They lie beyond the 31 rows of the key tables.
	 */
	public static final int ACTION_KEY_SELECT_NEXT = 43;
	public static final int ACTION_KEY_SELECT_PREV = 44;
	public static final int ACTION_POSITION_CHANGE = 45;
	public static final int ACTION_POSITION_INIT = 46;

	// レイアウト種別
	public static final int LAYOUT_NORMAL = 0;
	/**
	 * Layout variants index KEY_LAYOUTS, KEY_IMAGE_TABLES and KEY_BACKGROUNDS, each of which has
	 * one entry for every value from 0 to 12.
	 */
	public static final int LAYOUT_TYPE_A = 1;
	public static final int LAYOUT_TYPE_D = 2;
	public static final int LAYOUT_TYPE_E = 3;
	public static final int LAYOUT_NUMKEY = 4;
	public static final int LAYOUT_FULL_LAND = 5;
	public static final int LAYOUT_PANA_LAND = 6;
	/**
	 * From LAYOUT_METAL_AW on, KEY_LAYOUTS holds 0 instead of a layout resource, and getKeyIdTable
	 * sends these variants to the normal id table.
	 */
	public static final int LAYOUT_METAL_AW = 7;
	public static final int LAYOUT_METAL_AB = 8;
	public static final int LAYOUT_METAL_CW = 9;
	public static final int LAYOUT_METAL_CB = 10;
	public static final int LAYOUT_PLASTIC1 = 11;
	public static final int LAYOUT_PLASTIC2 = 12;

	// 位置指定（Gravity変数の1バイト目）
	public static final int GRAVITY_NONE = 0;
	/**
	 * Vertical codes sit in the low byte and horizontal codes in the second byte, so one of each
	 * can be ORed together. GRAVITY_CENTER_HORIZONTAL | GRAVITY_TOP is 12544 | 17 = 12561;
	 * buildRuleParams gets 17 back with & 0xFF and 12544 with & 0xFF00.
	 */
	public static final int GRAVITY_TOP = 17;
	public static final int GRAVITY_BOTTOM = 33;
	public static final int GRAVITY_CENTER_VERTICAL = 49;
	// 位置指定（Gravity変数の2バイト目）
	public static final int GRAVITY_LEFT = 4352;
	public static final int GRAVITY_RIGHT = 8448;
	public static final int GRAVITY_CENTER_HORIZONTAL = 12544;

	// モード
	public static final int MODE_PLAY = 0;
	/**
	 * The mode is kept in the static currentMode. buildKeys reads it to choose which touch
	 * listener and which views to build.
	 */
	public static final int MODE_KEY_SELECT = 1;
	public static final int MODE_POSITION_CHANGE = 2;

	// 画面方向
	public static final int ORIENTATION_PORTRAIT = 1;
	/**
	 * Same values as Configuration.ORIENTATION_PORTRAIT (1) and
	 * Configuration.ORIENTATION_LANDSCAPE (2).
	 */
	public static final int ORIENTATION_LANDSCAPE = 2;

	// Toast表示時間
	public static final int TOAST_SHORT = 0;
	/**
	 * Same values as Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
	 */
	public static final int TOAST_LONG = 1;

	// ソフトキー数
	public static final int SOFT_KEY_COUNT = 6;

	// キー情報の取得元
	private static final int DATA_SOURCE_STANDARD = 0;
	/**
	 * The dataSource field takes these two values, written as literals in the methods, plus -1
	 * until loadKeyIndex has resolved it.
	 */
	private static final int DATA_SOURCE_DATABASE = 1;

	// LayoutParams種別
	private static final int PARAMS_RELATIVE = 0;
	/**
	 * These match the linearLayoutFlag argument of the layout builders: 0 produces RelativeLayout
	 * params and 1 produces LinearLayout params.
	 */
	private static final int PARAMS_LINEAR = 1;

	private static final String TAG = UIDelegate.class.getSimpleName();

	private static final boolean DEBUG_ENABLED = false;

	/**
	 * The owning player, used for resources, the application context and display metrics.
	 */
	private StarPlayer player = null;
	/**
	 * Handed to every StarTouchListener created here; it stays null if the system service lookup
	 * returns nothing.
	 */
	private Vibrator vibrator = null;

	// データベース関連
	// JAR情報DB
	private star_on_androidDatabase database = null;

	/**
	 * Writable handle of the JAR information database, opened in the constructor; it stays null if
	 * opening failed. It holds the database-defined key rows and the screen info, and for database
	 * keys it also takes the position-change results.
	 */
	private SQLiteDatabase jarDb = null;
	// データ情報DB
	private star_on_androidDatabase dataDatabase = null;

	/**
	 * Writable handle of the data information database. For built-in keys it stores the selected
	 * key index and the saved position of each moved top-level layout.
	 */
	private SQLiteDatabase dataDb = null;

	// キー情報の取得元（-1：未読込、0：標準キー、1：DB）
	private int dataSource = -1;
	/**
	 * The currently selected key set. It indexes KEY_TITLES for built-in keys and selects the row
	 * of POSITION_NUMBERS, which has 10 rows, so it must stay below 10 wherever that table is
	 * read.
	 */
	private int keyIndex = 0;
	/**
	 * The number of selectable key sets. nextKeyIndex and previousKeyIndex wrap keyIndex within 0
	 * to keyCount - 1.
	 */
	private int keyCount;
	/**
	 * Overwritten by loadKeyIndex only when the stored colour has the '#RRGGBB' shape. getColor
	 * forces the alpha byte to 0xff.
	 */
	private int softKeyColor = 0xff000000;
	/**
	 * Set once the built-in key index has been read from or written to dataDb, so loadKeyIndex
	 * touches dataDb only on the first successful call.
	 */
	private boolean keyIndexLoaded = false;

	// 前回選択キー情報
	public static String savedKeyName = "";
	/**
	 * Static. refreshKeyLabels stores here the index and name of the last matching row it copied,
	 * and its background thread skips the row that matches both.
	 */
	public static int savedKeyIndex = 0;

	// タッチリスナ
	public StarTouchListener touchListener = null;
	/**
	 * Replaced on every buildKeys in position-change mode. updatePositionChangeViews and
	 * clearPositionChange dereference it, so they need such a build to have happened first.
	 */
	public KeyPositionChangeTouchListener positionChangeListener = null;

	// ゲーム画面背景画像
	private ImageView backgroundImage = null;
	// Bitmap格納変数
	private Hashtable<String, Bitmap> bitmapCache = new Hashtable<String, Bitmap>();

	// アクションキー使用フラグ
	private boolean[] actionUsed = new boolean[4];

	// ソフトキーラベル
	private String[] softKeyLabels = new String[6];

	// 位置変更中フラグ
	public boolean positionChanging = false;

	// ボタン格納数
	private int buttonIndex = 0;

	// カーソル格納数
	private int cursorIndex = 0;

	// ソフトキーボタン
	private Button[] softKeyButtons = new Button[6];

	// 位置変更データを利用するフラグ
	private boolean positionChangeFlag = false;

	// 標準キー用レイアウト
	private static final int[] KEY_LAYOUTS = {
			R.layout.normal,
			R.layout.type_a,
			R.layout.type_d,
			R.layout.type_e,
			R.layout.numkey,
			R.layout.fullland,
			R.layout.panaland,
			0, 0, 0, 0, 0, 0, };

	// スクリーン情報クラス
	public class ScreenInfo {
		/**
		 * Set to 1, 2 or 3 by readScreenInfo; unrecognised text also gives 1.
		 */
		public int orientation;
		/**
		 * At least 100, and a multiple of 100 unless decimalPoint is true.
		 */
		public int magnifyingPowerMAX;
		/**
		 * Decides whether readScreenInfo rounds magnifyingPowerMAX down to whole hundreds.
		 */
		public boolean decimalPoint;
	}

	// キー情報定義
	public class VKeyTouchListenerData {

		/**
		 * Only buildButton sets this; built-in keys and the dialog buttons leave it null.
		 */
		public Context context = null;
		public String Id = "";																// Id（All）
		public String Id_Parent = "";													// Id（親View）
		public String Id_TopParent = "";											// Id（最上位Layout）
		/**
		 * Copied from positionChangeFlag when a layout builder attaches a database button.
		 */
		public boolean isMultiLayer = false;						// 独立位置変更レイアウト
		public View TopParentView = null;									// 最上位Layout
		/**
		 * Null for rows of the built-in tables whose button id is 0.
		 */
		public View Button = null;												// Button
		/**
		 * For built-in keys this is the button's parent. For database buttons it is the layout
		 * that directly holds them, and the four dialog buttons use the button itself.
		 */
		public View Image_PasteView = null;								// 画像貼付先
		public Drawable Image_KeyPress = null;							// Picture(押下済データ)
		/**
		 * For a database button inside a RelativeLayout that has a background image, that image
		 * replaces the release image.
		 */
		public Drawable Image_KeyRelease = null;							// Picture(リリース済データ)
		public int action = 0;																		// アクションキー
		/**
		 * Taken from KEY_HIT_MARGINS by action code, or set to 10 for the dialog buttons.
		 */
		public int hitMargin = 0;																// タッチ反応マージン
		/**
		 * clearPositionChange sets this false once the moved layout has been measured again.
		 * updatePositionChangeViews saves only entries where it is true.
		 */
		public boolean isPositionChanged = false;		// 位置変更中
		public int SetKeyPressImageStatus = -1;						// PaintImage実行状態
		public long prev_currentTimeMillis = 0L;						// 前回実行時刻（ミリ秒）
		public boolean isVibRunning = false;								// バイブ動作フラグ
		public Timer timer = null;														// 長押用タイマー
		public TimerTask timerTask = null;										// 長押用タイマータスク
	}

	// キー配置（ボタンID, 最上位LayoutID）
	private static final int[][][] KEY_ID_TABLES = {
			// normal(0)
			{
					{ R.id.up, R.id.arrowkey },
					{ R.id.down, R.id.arrowkey },
					{ R.id.right, R.id.arrowkey },
					{ R.id.left, R.id.arrowkey },
					{ R.id.slant_up_right, R.id.arrowkey },
					{ R.id.slant_up_left, R.id.arrowkey },
					{ R.id.slant_down_right, R.id.arrowkey },
					{ R.id.slant_down_left, R.id.arrowkey },
					{ R.id.slant_up_right_ex, R.id.arrowkey },
					{ R.id.slant_up_left_ex, R.id.arrowkey },
					{ R.id.slant_down_right_ex, R.id.arrowkey },
					{ R.id.slant_down_left_ex, R.id.arrowkey },
					{ R.id.fire, R.id.arrowkey },
					{ R.id.fire2, R.id.Layoutfire2 },
					{ R.id.Softkey1, R.id.layout_Softkey1 },
					{ R.id.Softkey2, R.id.layout_Softkey2 },
					{ R.id.Softkey3, R.id.layout_Softkey3 },
					{ R.id.Softkey4, R.id.layout_Softkey4 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					{ R.id.clearkey, R.id.layout_clear }, },
			null,
			null,
			null,
			// 数字キー(4)
			{
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					{ R.id.fire2, R.id.Layoutfire2 },
					{ R.id.Softkey1, R.id.layout_Softkey1 },
					{ R.id.Softkey2, R.id.layout_Softkey2 },
					{ R.id.Softkey3, R.id.layout_Softkey3 },
					{ R.id.Softkey4, R.id.layout_Softkey4 },
					{ R.id.Num1, R.id.relativeLayout3 },
					{ R.id.Num2, R.id.relativeLayout3 },
					{ R.id.Num3, R.id.relativeLayout3 },
					{ R.id.Num4, R.id.relativeLayout3 },
					{ R.id.Num5, R.id.relativeLayout3 },
					{ R.id.Num6, R.id.relativeLayout3 },
					{ R.id.Num7, R.id.relativeLayout3 },
					{ R.id.Num8, R.id.relativeLayout3 },
					{ R.id.Num9, R.id.relativeLayout3 },
					{ R.id.Num0, R.id.relativeLayout3 },
					{ R.id.Asterisk, R.id.relativeLayout3 },
					{ R.id.Sharp, R.id.relativeLayout3 },
					{ R.id.clearkey, R.id.layout_clear },
			},
			// full_land(5)
			{
					{ R.id.up, R.id.arrowkey },
					{ R.id.down, R.id.arrowkey },
					{ R.id.right, R.id.arrowkey },
					{ R.id.left, R.id.arrowkey },
					{ R.id.slant_up_right, R.id.arrowkey },
					{ R.id.slant_up_left, R.id.arrowkey },
					{ R.id.slant_down_right, R.id.arrowkey },
					{ R.id.slant_down_left, R.id.arrowkey },
					{ R.id.slant_up_right_ex, R.id.arrowkey },
					{ R.id.slant_up_left_ex, R.id.arrowkey },
					{ R.id.slant_down_right_ex, R.id.arrowkey },
					{ R.id.slant_down_left_ex, R.id.arrowkey },
					{ R.id.fire, R.id.arrowkey },
					{ R.id.fire2, R.id.Layoutfire2 },
					{ R.id.Softkey1, R.id.layout_Softkey1 },
					{ R.id.Softkey2, R.id.layout_Softkey2 },
					{ R.id.Softkey3, R.id.layout_Softkey3 },
					{ R.id.Softkey4, R.id.layout_Softkey4 },
					{ R.id.Num1, R.id.relativeLayout3 },
					{ R.id.Num2, R.id.relativeLayout3 },
					{ R.id.Num3, R.id.relativeLayout3 },
					{ R.id.Num4, R.id.relativeLayout3 },
					{ R.id.Num5, R.id.relativeLayout3 },
					{ R.id.Num6, R.id.relativeLayout3 },
					{ R.id.Num7, R.id.relativeLayout3 },
					{ R.id.Num8, R.id.relativeLayout3 },
					{ R.id.Num9, R.id.relativeLayout3 },
					{ R.id.Num0, R.id.relativeLayout3 },
					{ R.id.Asterisk, R.id.relativeLayout3 },
					{ R.id.Sharp, R.id.relativeLayout3 },
					{ R.id.clearkey, R.id.layout_clear },
			},
			// pana_land(6)
			{
					{ R.id.up, R.id.arrowkey },
					{ R.id.down, R.id.arrowkey },
					{ R.id.right, R.id.arrowkey },
					{ R.id.left, R.id.arrowkey },
					{ R.id.slant_up_right, R.id.arrowkey },
					{ R.id.slant_up_left, R.id.arrowkey },
					{ R.id.slant_down_right, R.id.arrowkey },
					{ R.id.slant_down_left, R.id.arrowkey },
					{ R.id.slant_up_right_ex, R.id.arrowkey },
					{ R.id.slant_up_left_ex, R.id.arrowkey },
					{ R.id.slant_down_right_ex, R.id.arrowkey },
					{ R.id.slant_down_left_ex, R.id.arrowkey },
					{ R.id.fire, R.id.arrowkey },
					{ R.id.fire2, R.id.Layoutfire2 },
					{ R.id.Softkey1, R.id.layout_Softkey1 },
					{ R.id.Softkey2, R.id.layout_Softkey2 },
					{ R.id.Softkey3, R.id.layout_Softkey3 },
					{ R.id.Softkey4, R.id.layout_Softkey4 },
					{ R.id.Num1, R.id.relativeLayout3 },
					{ R.id.Num2, R.id.relativeLayout3 },
					{ R.id.Num3, R.id.relativeLayout3 },
					{ R.id.Num4, R.id.relativeLayout3 },
					{ R.id.Num5, R.id.relativeLayout3 },
					{ R.id.Num6, R.id.relativeLayout3 },
					{ R.id.Num7, R.id.relativeLayout3 },
					{ R.id.Num8, R.id.relativeLayout3 },
					{ R.id.Num9, R.id.relativeLayout3 },
					{ R.id.Num0, R.id.relativeLayout3 },
					{ R.id.Asterisk, R.id.relativeLayout3 },
					{ R.id.Sharp, R.id.relativeLayout3 },
					{ R.id.clearkey, R.id.layout_clear },
			},
			null,
			null,
			null,
			null,
			null,
			null,
	};

	// キー画像配置（押下済データ,リリース済データ）
	private static final int[][][] KEY_IMAGE_TABLES = {
			// 0
			{
					{ R.drawable.button_aw_21b_on_up, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_down, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_right, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_left, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_upright, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_leftup, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_rightdown, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_downleft, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_upright, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_leftup, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_rightdown, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_downleft, R.drawable.button_aw_21_off },
					new int[] { 0, 0 },
					{ R.drawable.button_aw_12b_on, R.drawable.button_aw_12_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					null, null, null, null, null, null,
					null, null, null, null, null, null,
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off } },
			// 1
			{
					{ R.drawable.button_ab_21b_on_up, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_down, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_right, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_left, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_upright, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_leftup, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_rightdown, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_downleft, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_upright, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_leftup, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_rightdown, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_downleft, R.drawable.button_ab_21_off },
					new int[] { 0, 0 },
					{ R.drawable.button_ab_12b_on, R.drawable.button_ab_12_off },
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off },
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off },
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off },
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off },
					null, null, null, null, null, null,
					null, null, null, null, null, null,
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off } },
			// 2
			{
					{ R.drawable.button_cw_11b_on_up, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_down, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_right, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_left, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_upright, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_leftup, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_rightdown, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_downleft, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_upright, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_leftup, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_rightdown, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_downleft, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_center, R.drawable.button_cw_11_off },
					{ R.drawable.button_aw_12b_on, R.drawable.button_aw_12_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					null, null, null, null, null, null,
					null, null, null, null, null, null,
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off } },
			// 3
			{
					{ R.drawable.button_cb_11b_on_up, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_down, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_right, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_left, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_upright, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_leftup, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_rightdown, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_downleft, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_upright, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_leftup, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_rightdown, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_downleft, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_center, R.drawable.button_cb_11_off },
					{ R.drawable.button_ab_12b_on, R.drawable.button_ab_12_off },
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off },
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off },
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off },
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off },
					null, null, null, null, null, null,
					null, null, null, null, null, null,
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off } },
			// 数字キー(4)
			{
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { R.drawable.button_aw_12b_on,
							R.drawable.button_aw_12_off },
					new int[] { R.drawable.button_aw_13b_on,
							R.drawable.button_aw_13_off },
					new int[] { R.drawable.button_aw_13b_on,
							R.drawable.button_aw_13_off },
					new int[] { R.drawable.button_aw_13b_on,
							R.drawable.button_aw_13_off },
					new int[] { R.drawable.button_aw_13b_on,
							R.drawable.button_aw_13_off },
					new int[] { R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					new int[] { R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					new int[] { R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					new int[] { R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					new int[] { R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					new int[] { R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					new int[] { R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					new int[] { R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					new int[] { R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					new int[] { R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					new int[] { R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					new int[] { R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					new int[] { R.drawable.button_aw_13b_on,
							R.drawable.button_aw_13_off },
			},
			// full_land(5)
			{
					{ R.drawable.button_cw_11b_on_up,
							R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_down,
							R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_right,
							R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_left,
							R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_upright,
							R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_leftup,
							R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_rightdown,
							R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_downleft,
							R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_upright,
							R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_leftup,
							R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_rightdown,
							R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_downleft,
							R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_center,
							R.drawable.button_cw_11_off },
					{ R.drawable.button_aw_12b_on, R.drawable.button_aw_12_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_13b_on,
							R.drawable.button_aw_13_off },
			},
			// pana_land(6)
			{
					{ R.drawable.button_cw_11b_on_left,
							R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_right,
							R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_up,
							R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_down,
							R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_leftup,
							R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_downleft,
							R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_upright,
							R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_rightdown,
							R.drawable.button_cw_11_off },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					new int[] { 0, 0 },
					{ R.drawable.button_cw_11b_on_center,
							R.drawable.button_cw_11_off },
					{ R.drawable.button_aw_12b_on, R.drawable.button_aw_12_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_14b_on,
							R.drawable.button_aw_14_off },
					{ R.drawable.button_aw_13b_on,
							R.drawable.button_aw_13_off },
			},
			// 7
			{
					{ R.drawable.button_aw_21b_on_up, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_down, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_right, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_left, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_upright, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_leftup, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_rightdown, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_downleft, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_upright, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_leftup, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_rightdown, R.drawable.button_aw_21_off },
					{ R.drawable.button_aw_21b_on_downleft, R.drawable.button_aw_21_off },
					new int[] { 0, 0 },
					{ R.drawable.button_aw_12b_on, R.drawable.button_aw_12_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					null, null, null, null, null, null,
					null, null, null, null, null, null,
					null },
			// 8
			{
					{ R.drawable.button_ab_21b_on_up, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_down, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_right, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_left, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_upright, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_leftup, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_rightdown, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_downleft, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_upright, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_leftup, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_rightdown, R.drawable.button_ab_21_off },
					{ R.drawable.button_ab_21b_on_downleft, R.drawable.button_ab_21_off },
					new int[] { 0, 0 },
					{ R.drawable.button_ab_12b_on, R.drawable.button_ab_12_off },
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off },
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off },
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off },
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off },
					null, null, null, null, null, null,
					null, null, null, null, null, null,
					null },
			// 9
			{
					{ R.drawable.button_cw_11b_on_up, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_down, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_right, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_left, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_upright, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_leftup, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_rightdown, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_downleft, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_upright, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_leftup, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_rightdown, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_downleft, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_center, R.drawable.button_cw_11_off },
					{ R.drawable.button_aw_12b_on, R.drawable.button_aw_12_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					null, null, null, null, null, null,
					null, null, null, null, null, null,
					null },
			// 10
			{
					{ R.drawable.button_cb_11b_on_up, 0 },
					{ R.drawable.button_cb_11b_on_down, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_right, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_left, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_upright, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_leftup, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_rightdown, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_downleft, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_upright, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_leftup, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_rightdown, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_downleft, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_center, R.drawable.button_cb_11_off },
					{ R.drawable.button_ab_12b_on, R.drawable.button_ab_12_off },
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off },
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off },
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off },
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off },
					null, null, null, null, null, null,
					null, null, null, null, null, null,
					null },
			// 11
			{
					{ R.drawable.button_cw_11b_on_up, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_down, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_right, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_left, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_upright, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_leftup, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_rightdown, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_downleft, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_upright, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_leftup, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_rightdown, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_downleft, R.drawable.button_cw_11_off },
					{ R.drawable.button_cw_11b_on_center, R.drawable.button_cw_11_off },
					{ R.drawable.button_aw_12b_on, R.drawable.button_aw_12_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					{ R.drawable.button_aw_13b_on, R.drawable.button_aw_13_off },
					null, null, null, null, null, null,
					null, null, null, null, null, null,
					null },
			// 12
			{
					{ R.drawable.button_cb_11b_on_up, 0 },
					{ R.drawable.button_cb_11b_on_down, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_right, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_left, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_upright, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_leftup, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_rightdown, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_downleft, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_upright, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_leftup, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_rightdown, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_downleft, R.drawable.button_cb_11_off },
					{ R.drawable.button_cb_11b_on_center, R.drawable.button_cb_11_off },
					{ R.drawable.button_ab_12b_on, R.drawable.button_ab_12_off },
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off },
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off },
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off },
					{ R.drawable.button_ab_13b_on, R.drawable.button_ab_13_off },
					null, null, null, null, null, null,
					null, null, null, null, null, null,
					null },
	};

	// 標準キーの色
	private static final int[] EMPTY_INTS = {};

	// ボタンHitMargin配置
	private static final int[] KEY_HIT_MARGINS = {
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			10, 10, 10, 10,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, };

	// 画像名に対応する画像ID
	private static final int[] EMPTY_INTS_B = {};

	// キー選択タイトル
	private static final String[] KEY_TITLES = {
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 40),
			com.ixrilia.zc.ui.State.subSequence(5, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(6, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(3, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(663, EMPTY_TEXT),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 44),
			com.ixrilia.zc.ui.State.subSequence(297, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(795, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(36, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(4, EMPTY_TEXT),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, -67),
			com.ixrilia.zc.ui.State.subSequence(3, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(159, EMPTY_TEXT), };

	// 背景ID（標準キーのみ使用）
	private static final int[][] KEY_BACKGROUNDS = {
			{ 0xffffffff, 0xffffffff },
			{ R.drawable.metal_portrait, R.drawable.metal_landscape },
			{ 0xffffffff, 0xffffffff },
			{ R.drawable.metal_portrait, R.drawable.metal_landscape },
			{ R.drawable.metal_portrait, R.drawable.metal_landscape },
			{ R.drawable.metal_portrait, R.drawable.metal_landscape },
			{ R.drawable.metal_portrait, R.drawable.metal_landscape },
			{ R.drawable.metal_portrait, R.drawable.metal_landscape },
			{ R.drawable.metal_portrait, R.drawable.metal_landscape },
			{ R.drawable.metal_portrait, R.drawable.metal_landscape },
			{ R.drawable.metal_portrait, R.drawable.metal_landscape },
			{ R.drawable.plastic1_portrait, R.drawable.plastic1_landscape },
			{ R.drawable.plastic2_portrait, R.drawable.plastic2_landscape },
	};

	// 画像名テーブル
	private static final String[] KEY_NAMES = {
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 77),
			com.ixrilia.zc.ui.State.subSequence(3, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(14, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(-57, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(5, EMPTY_TEXT),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 9),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 5),
			com.ixrilia.zc.ui.State.subSequence(6, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(5, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(1421, EMPTY_TEXT),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 1107),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 5),
			com.ixrilia.zc.ui.State.subSequence(62, EMPTY_TEXT),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 25),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 47),
			com.ixrilia.zc.ui.State.subSequence(100, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(76, EMPTY_TEXT),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 6),
			com.ixrilia.zc.ui.State.subSequence(4, EMPTY_TEXT),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 83),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 4),
			com.ixrilia.zc.ui.State.subSequence(177, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(121, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(-15, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(-34, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(3, EMPTY_TEXT),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 6),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 26),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 129),
			com.ixrilia.zc.ui.State.subSequence(6, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(4, EMPTY_TEXT),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, -14),
			com.ixrilia.zc.ui.State.subSequence(3, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(18, EMPTY_TEXT),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 139),
			com.ixrilia.zc.ui.State.subSequence(2035, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(51, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(77, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(-37, EMPTY_TEXT),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 3233),
			com.ixrilia.zc.ui.State.subSequence(41, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(245, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(23, EMPTY_TEXT),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 793),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, -21),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, -47),
			com.ixrilia.zc.ui.State.subSequence(1127, EMPTY_TEXT),
			com.ixrilia.zc.ui.State.subSequence(1, EMPTY_TEXT),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 357),
			com.ixrilia.zc.ui.State.subSequence(202, EMPTY_TEXT),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 21),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 6),
			star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 4),
			com.ixrilia.zc.ui.State.subSequence(166, EMPTY_TEXT),
	};

	// キー種別ごと・画面方向ごとの位置指定番号
	public static int[][] POSITION_NUMBERS = {
			{ 1, 1 },
			{ 1, 1 },
			{ 1, 1 },
			{ 1, 1 },
			{ 1, 1 },
			{ 1, 1 },
			{ 1, 1 },
			{ 1, 1 },
			{ 1, 1 },
			{ 1, 1 } };

	// 前回起動モード
	private static int currentMode = 0;
	/**
	 * Orientation captured by setMode when position change starts. updatePositionChangeViews uses
	 * it instead of the current configuration, so moves are stored under the orientation in which
	 * they were made.
	 */
	private static int screenOrientation;

	// 余白サイズ
	public class MarginSize {
		/**
		 * Pixel values filled by readMargins; any column that cannot be parsed leaves 0.
		 */
		public int top = 0;
		public int bottom = 0;
		public int left = 0;
		public int right = 0;
	}

	/**
	 * Guarded by toastLock. Only the Toast stored here is shown when its delayed runnable fires.
	 */
	private static Toast currentToast = null;
	/**
	 * Shared monitor for currentToast. ToastRunnable also locks on it through getToastLock.
	 */
	private static Object toastLock = new Object();

	// ＜コンストラクタ＞
	public UIDelegate(StarPlayer player, int appId) {
		// Both databases are opened with the same appId. Each open is wrapped on its own, so a
		// failure in the first still lets the second open; any failure leaves that pair of fields
		// null and reports nothing.
		this.player = player;
		// The service name is a looked-up string, and the result is cast to Vibrator.
		vibrator = (Vibrator) player.getApplication().getSystemService(
				com.ixrilia.zc.ui.State.subSequence(-53, EMPTY_TEXT));
		// データベース設定
		Context context = null;

		// JAR情報DB
		try {
			context = player.getApplicationContext();
			database = new star_on_androidDatabase(context,
					star_on_androidDatabase.typePrefixOne, appId);
			jarDb = database.getWritableDatabase();
		} catch (SQLiteException e) {
			// 無視
		} catch (Exception e) {
			// 無視
		}

		// データ情報DB
		try {
			// Reuses the context from the first block unless that block failed before assigning
			// it.
			if (context == null) {
				context = player.getApplicationContext();
			}
			dataDatabase = new star_on_androidDatabase(context,
					star_on_androidDatabase.typePrefixTwo, appId);
			dataDb = dataDatabase.getWritableDatabase();
		} catch (SQLiteException e) {
			// 無視
		} catch (Exception e) {
			// 無視
		}
	}

	/**
	 * データベースを取得する。
	 * 
	 * @param d
	 *            対象のUIDelegateオブジェクト
	 * @return JAR情報データベース
	 */
	public static star_on_androidDatabase getDatabase(UIDelegate d) {
		// Static accessor form; returns null when the constructor could not create the database
		// helper.
		return d.database;
	}

	/**
	 * JAR情報のSQLiteDatabaseを取得する。
	 * 
	 * @param d
	 *            対象のUIDelegateオブジェクト
	 * @return JAR情報のSQLiteDatabase
	 */
	public static SQLiteDatabase getJarDb(UIDelegate d) {
		// Returns null when the constructor could not open the JAR database.
		return d.jarDb;
	}

	/**
	 * キーのインデックス位置を取得する。
	 * 
	 * @param d
	 *            対象のUIDelegateオブジェクト
	 * @return キーのインデックス位置
	 */
	public static int getKeyIndex(UIDelegate d) {
		// Returns the field as it stands, without running loadKeyIndex.
		return d.keyIndex;
	}

	/**
	 * データベースを開放する。
	 * 
	 * @see java.lang.Object#finalize()
	 */
	@Override
	public void finalize() {
		// The handles are closed when the object is finalized; nothing else in this class closes
		// them.
		if (jarDb != null) jarDb.close();
		if (dataDb != null) dataDb.close();
	}

	/**
	 * レイアウトのリソースIDを取得する。
	 * 
	 * @param variant
	 *            種別
	 */
	public int getLayoutRes(int variant) {
		// dataSource is -1 until loadKeyIndex runs, and in that state this returns the non_vkey
		// layout, so loadKeyIndex must run before the layout is inflated. With built-in keys,
		// variants 7 to 12 map to 0 in KEY_LAYOUTS.
		return dataSource == 0 ? KEY_LAYOUTS[variant] : R.layout.non_vkey;
	}

	/**
	 * ソフトキーの色を取得する。
	 * 
	 * @param variant
	 *            種別
	 */
	public int getColor(int variant) {
		// Built-in keys return a per-variant entry when EMPTY_INTS has one for the variant.
		// Otherwise the colour loaded from the database is returned, which defaults to opaque
		// black.
		if (dataSource == 0 && variant < EMPTY_INTS.length) {
			return EMPTY_INTS[variant];
		}

		// ORing with 0xff000000 makes the colour opaque: 0x336699 becomes 0xff336699.
		return softKeyColor | 0xff000000;
	}

	/**
	 * スクリーン情報（画面設定）を読み込む。
	 * 
	 * @param context
	 *            対象のコンテキスト
	 * @return 読込んだデータ（データがなければnull）
	 */
	public ScreenInfo readScreenInfo(Context context) {
		// クエリを構成
		String SELECT = star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 135);
		ScreenInfo ret = null;

		// 検索を行う
		Cursor c = null;
		// A null cursor skips everything and returns null.
		c = database.queryTable(jarDb, SELECT);
		if (c != null) {
			// ret is created before reading, so a failure midway returns the fields read so far
			// rather than null.
			ret = new ScreenInfo();
			try {
				// A cursor with no rows sets ret back to null.
				if (c.getCount() != 0) {
					c.moveToFirst();

					// 画面方向
					String Orientation = c.getString(c
									.getColumnIndex(star_on_androidStrings
											.regionMatches(
													EMPTY_TEXT_2,
													4)));
					// Three recognised strings map to 1, 2 and 3; any other text counts as 1.
					if (Orientation
							.equals(star_on_androidStrings.regionMatches(
													EMPTY_TEXT_2,
													150))) {
						ret.orientation = 1;
					} else if (Orientation
							.equals(star_on_androidStrings.regionMatches(
													EMPTY_TEXT_2,
													-90))) {
						ret.orientation = 2;
					} else if (Orientation
							.equals(com.ixrilia.zc.ui.State
											.subSequence(
													191,
													EMPTY_TEXT_2))) {
						ret.orientation = 3;
					} else {
						// 不正値時は1とする
						ret.orientation = 1;
					}

					// 小数点使用
					String decimalPoint = c.getString(c
							.getColumnIndex(com.ixrilia.zc.ui.State.subSequence(
																	6,
																	EMPTY_TEXT)));
					// Either of two strings turns decimal use on; anything else turns it off.
					if (decimalPoint.equals(star_on_androidStrings.regionMatches(
							EMPTY_TEXT_2, 52))
							|| decimalPoint.equals(star_on_androidStrings
									.regionMatches(EMPTY_TEXT_2,
											6))) {
						ret.decimalPoint = true;
					} else {
						ret.decimalPoint = false;
					}

					// 最大拡大率
					String maxMag = c
							.getString(c
									.getColumnIndex(star_on_androidStrings
											.regionMatches(
													EMPTY_TEXT_2,
													1925)));

					// A number below 100 is raised to 100, and text that is not a number gives
					// 1000.
					try {
						ret.magnifyingPowerMAX = Integer.valueOf(maxMag)
								.intValue();
						// 最低値チェック
						if (ret.magnifyingPowerMAX < 100) {
							ret.magnifyingPowerMAX = 100;
						}
					} catch (NumberFormatException e) {
						// 不正値時は1000とする
						ret.magnifyingPowerMAX = 1000;
					}
					// 小数点未使用時は100の倍数単位にする
					if (!ret.decimalPoint) {
						// Integer division drops the remainder: 250 becomes 200 and 1050 becomes
						// 1000, while 1000 stays as it is.
						int cnt = ret.magnifyingPowerMAX / 100;
						ret.magnifyingPowerMAX = cnt * 100;
					}
				} else {
					ret = null;
				}
			} catch (Exception e) {
				// 読込済の値を返す
			} finally {
				// The cursor is closed on every path, including after an exception.
				if (c != null) {
					c.close();
				}
			}
		}
		return ret;
	}

	/**
	 * モードを取得する。
	 */
	public static int getMode() {
		return currentMode;
	}

	/**
	 * 画面向きを記憶する。
	 * 
	 * @param context
	 *            対象のコンテキスト
	 */
	public static void updateOrientation(Context context) {
		// Stores the Configuration orientation (1 portrait, 2 landscape) in a static field shared
		// by all instances.
		screenOrientation = context.getResources().getConfiguration().orientation;
	}

	/**
	 * モード選択済として記憶する。
	 * 
	 * @param context
	 *            対象のコンテキスト
	 * @param CurrentMode
	 *            モード種別
	 */
	public static void setMode(Context context, int CurrentMode) {
		// Entering position change records the orientation first, so the later save in
		// updatePositionChangeViews uses the orientation in which the keys were moved.
		if (CurrentMode == MODE_POSITION_CHANGE) {
			updateOrientation(context);
		}
		currentMode = CurrentMode;
	}

	/**
	 * キーの選択状態を記憶する。
	 */
	public void persistKeyIndex() {
		// Built-in keys keep the index in the data database and database keys in the JAR database.
		// An unresolved dataSource of -1 also goes to the JAR database.
		if (dataSource == 0) {
			dataDatabase.updateSize(dataDb, keyIndex);
		} else {
			database.updateSize(jarDb, keyIndex);
		}
	}

	/**
	 * 現在の画面方向の位置指定番号をインクリメントする。
	 */
	public void incrementPositionNumber() {
		// Column 0 is for portrait and every other orientation uses column 1. When no rows exist
		// for the incremented number, buildKeys resets it to 1, so stepping past the last stored
		// layout wraps back to the first.
		int orientation = player.getResources().getConfiguration().orientation;
		int position = orientation == Configuration.ORIENTATION_PORTRAIT ? 0
				: 1;
		POSITION_NUMBERS[keyIndex][position]++;
	}

	/**
	 * 位置変更中のLayoutの表示位置をデータに反映する。
	 */
	public void updatePositionChangeViews() {
		// Reads the listener's key data, so this works only after buildKeys ran in
		// MODE_POSITION_CHANGE and set positionChangeListener.
		VKeyTouchListenerData[] data = positionChangeListener.getVkData();
		// The status bar offset turns global screen coordinates into the window coordinates the
		// layouts use.
		int statusHeight = positionChangeListener.getStatusBarTop();
		String orientation = null;
		int position = 0;
		// Uses the orientation saved by setMode, not the current one. The position value 0 or 1
		// picks the POSITION_NUMBERS column used for database keys.
		if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape
			orientation = com.ixrilia.zc.ui.State.subSequence(32,
					EMPTY_TEXT);
			position = 1;
		} else {
			// Portrait
			orientation = com.ixrilia.zc.ui.State.subSequence(825,
					EMPTY_TEXT);
			position = 0;
		}

		for (int i = 0; i < data.length; i++) {
			// Unfilled slots of the 64-entry array are skipped.
			if (data[i] == null)
				continue;

			// 位置変更されたLayoutのみ対象
			if (data[i].isPositionChanged) {
				// positionChanging turns true as soon as one moved entry is found, and this method
				// never sets it back.
				positionChanging = true;
			} else {
				continue;
			}
			Rect newHitRect = new Rect();
			// Example: a layout drawn at global top 300 under a 50-pixel status bar is stored with
			// top 250, while left and right are unchanged.
			data[i].TopParentView.getGlobalVisibleRect(newHitRect);
			newHitRect.top -= statusHeight;
			newHitRect.bottom -= statusHeight;

			// Id_TopParentと一致する座標・サイズの情報を更新
			if (dataSource == 0) {
				Cursor c = null;

				try {
					// レイアウト取得用
					String SELECT = new StringBuilder(
							star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 12))
							.append(keyIndex)
							.toString();
					SELECT = new StringBuilder(SELECT).append(
							com.ixrilia.zc.ui.State.subSequence(4,
									EMPTY_TEXT))
							.append(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
									4)).append(EMPTY_TEXT_2)
							.append(com.ixrilia.zc.ui.State.subSequence(3,
									EMPTY_TEXT))
							.toString();
					SELECT = new StringBuilder(SELECT).append(
							com.ixrilia.zc.ui.State.subSequence(3,
									EMPTY_TEXT))
							.append(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
									52)).append(EMPTY_TEXT_2)
							.append(data[i].Id_TopParent)
							.toString();
					SELECT = new StringBuilder(SELECT).append(
							star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
									-34))
							.append(star_on_androidStrings.regionMatches(
									EMPTY_TEXT_2, 77))
							.append(EMPTY_TEXT_2).append(EMPTY_TEXT)
							.append(orientation).append(EMPTY_TEXT_2).toString();

					c = dataDatabase.queryTable(dataDb, SELECT);
					// A null cursor is treated like no match, so a new row is inserted.
					if (c == null || c.getCount() == 0) {
						dataDatabase
								.insertRecord(
										dataDb,
										com.ixrilia.zc.ui.State.subSequence(5,
												EMPTY_TEXT),
										keyIndex,
										0,
										orientation,
										data[i].Id_TopParent, // 派生元のIdにより特定
										star_on_androidStrings.regionMatches(
												EMPTY_TEXT_2, 3), // 決め打ち
										EMPTY_TEXT,
										com.ixrilia.zc.ui.State.subSequence(65,
												EMPTY_TEXT),
										EMPTY_TEXT, // 決め打ち
										EMPTY_TEXT, // 決め打ち
										EMPTY_TEXT,
										Integer.toString(newHitRect.top)
												+ com.ixrilia.zc.ui.State
														.subSequence(34,
																EMPTY_TEXT),
										star_on_androidStrings.regionMatches(
												EMPTY_TEXT_2, 215),
										Integer.toString(newHitRect.left)
												+ star_on_androidStrings.regionMatches(
														EMPTY_TEXT_2, 741),
										star_on_androidStrings.regionMatches(
												EMPTY_TEXT_2, 4));
					} else {
						// An existing row is updated in place for the same key index, orientation
						// and top-parent id.
						dataDatabase
								.updateDetail(
										dataDb,
										star_on_androidStrings.regionMatches(
												EMPTY_TEXT_2, 4),
										keyIndex,
										orientation,
										data[i].Id_TopParent,
										star_on_androidStrings.regionMatches(
												EMPTY_TEXT_2, 98),
										star_on_androidStrings.regionMatches(
												EMPTY_TEXT_2, 98),
										com.ixrilia.zc.ui.State.subSequence(114,
												EMPTY_TEXT),
										com.ixrilia.zc.ui.State.subSequence(114,
												EMPTY_TEXT),
										com.ixrilia.zc.ui.State.subSequence(114,
												EMPTY_TEXT),
										com.ixrilia.zc.ui.State.subSequence(114,
												EMPTY_TEXT),
										Integer.toString(newHitRect.top)
												+ star_on_androidStrings
														.regionMatches(
																EMPTY_TEXT_2, 93),
										Integer.toString(newHitRect.left)
												+ com.ixrilia.zc.ui.State
														.subSequence(104,
																EMPTY_TEXT),
										star_on_androidStrings.regionMatches(
												EMPTY_TEXT_2, 1681),
										star_on_androidStrings.regionMatches(
												EMPTY_TEXT_2, 1681));
					}
				} catch (Exception e) {
					// 例外は無視
				} finally {
					// The cursor is closed even when the insert or update throws; such exceptions
					// are dropped.
					if (c != null) {
						c.close();
					}
				}
			} else {
				// Database keys update the JAR row for the current position number, storing width,
				// height, top and left of the moved layout.
				String margin = com.ixrilia.zc.ui.State.subSequence(-39,
						EMPTY_TEXT);
				database
						.updateRecord(jarDb,
								keyIndex,
								POSITION_NUMBERS[keyIndex][position],
								orientation,
								data[i].Id_TopParent,
								Integer.toString(newHitRect.width())
										+ com.ixrilia.zc.ui.State.subSequence(
												101, EMPTY_TEXT),
								Integer.toString(newHitRect.height())
										+ com.ixrilia.zc.ui.State.subSequence(
												4, EMPTY_TEXT),
								EMPTY_TEXT, EMPTY_TEXT, EMPTY_TEXT,
								EMPTY_TEXT,
								EMPTY_TEXT,
								EMPTY_TEXT,
								Integer.toString(newHitRect.top)
										+ star_on_androidStrings.regionMatches(
												EMPTY_TEXT_2, 61),
								Integer.toString(newHitRect.left)
										+ star_on_androidStrings.regionMatches(
												EMPTY_TEXT_2, 2303),
								margin,
								margin, EMPTY_TEXT_2, EMPTY_TEXT_2,
								EMPTY_TEXT_2, EMPTY_TEXT_2);
			}
		}
	}

	/**
	 * キー情報のリンクを更新する。
	 */
	public void refreshKeyLabels() {
		// For built-in keys only two link records are added for the current key index; everything
		// below handles database keys.
		if (dataSource == 0) {
			dataDatabase.insertLink(dataDb, keyIndex,
					com.ixrilia.zc.ui.State.subSequence(171, EMPTY_TEXT));
			dataDatabase.insertLink(dataDb, keyIndex,
					star_on_androidStrings.regionMatches(EMPTY_TEXT_2, -70));
		} else {
			int index, position;
			String orientationStr;

			// The current configuration chooses the orientation string and the POSITION_NUMBERS
			// column used in the query.
			if (player.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				orientationStr = com.ixrilia.zc.ui.State.subSequence(987,
						EMPTY_TEXT);
				position = 1;
			} else {
				orientationStr = star_on_androidStrings.regionMatches(
						EMPTY_TEXT_2, 961);
				position = 0;
			}

			// クエリを構成
			String SELECT = new StringBuilder(
					star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 18))
					.append(keyIndex)
					.toString();
			SELECT = new StringBuilder(SELECT)
					.append(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
							133))
					.append(com.ixrilia.zc.ui.State.subSequence(183,
							EMPTY_TEXT)).append(EMPTY_TEXT)
					.append(POSITION_NUMBERS[keyIndex][position]).toString();
			SELECT = new StringBuilder(SELECT)
					.append(com.ixrilia.zc.ui.State.subSequence(6,
							EMPTY_TEXT))
					.append(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
							5)).append(EMPTY_TEXT)
					.append(EMPTY_TEXT).append(orientationStr)
					.append(EMPTY_TEXT_2).toString();

			// 検索を行う
			Cursor c = null;
			// A null cursor ends the method without updates and without starting the thread.
			c = database.queryTable(jarDb, SELECT);
			if (c != null) {
				try {
					if (c.getCount() != 0) {
						// The for header moves to the first row once. Each pass reads one row and
						// the moveToNext at the end of the body advances, so every row is visited
						// once.
						for (c.moveToFirst(), index = 0; index < c.getCount(); index++) {
							String Id = c.getString(c
									.getColumnIndex(star_on_androidStrings
											.regionMatches(EMPTY_TEXT_2,
													1221)));

							// Only rows whose Id equals one of two values are copied back; the
							// others are stepped over.
							if ((Id.equals(star_on_androidStrings.regionMatches(
									EMPTY_TEXT_2, 1121)))
									|| (Id.equals(com.ixrilia.zc.ui.State
											.subSequence(-12, EMPTY_TEXT)))) {
								// データ登録
								String Id_Parent = c.getString(c
										.getColumnIndex(star_on_androidStrings
												.regionMatches(
														EMPTY_TEXT_2,
														57)));
								String Id_TopParent = c.getString(c
										.getColumnIndex(com.ixrilia.zc.ui.State.subSequence(
																525,
																EMPTY_TEXT)));
								String layoutStyle = c
										.getString(c
												.getColumnIndex(star_on_androidStrings
														.regionMatches(
																EMPTY_TEXT_2,
																31)));
								String StringColor = c.getString(c
										.getColumnIndex(com.ixrilia.zc.ui.State.subSequence(
																1269,
																EMPTY_TEXT)));
								String StringValue = c.getString(c
										.getColumnIndex(star_on_androidStrings
												.regionMatches(
														EMPTY_TEXT_2,
														1225)));
								String StringSize = c
										.getString(c
												.getColumnIndex(com.ixrilia.zc.ui.State.subSequence(
																		765,
																		EMPTY_TEXT)));
								String width = c
										.getString(c
												.getColumnIndex(star_on_androidStrings
														.regionMatches(
																EMPTY_TEXT_2,
																4)));
								String height = c.getString(c
										.getColumnIndex(star_on_androidStrings
												.regionMatches(
														EMPTY_TEXT_2,
														34)));
								String layoutRule = c.getString(c
										.getColumnIndex(star_on_androidStrings
												.regionMatches(
														EMPTY_TEXT_2,
														297)));
								String margin = c
										.getString(c
												.getColumnIndex(com.ixrilia.zc.ui.State.subSequence(
																		133,
																		EMPTY_TEXT)));
								String top = c
										.getString(c
												.getColumnIndex(star_on_androidStrings
														.regionMatches(
																EMPTY_TEXT_2,
																104)));
								String left = c.getString(c
										.getColumnIndex(star_on_androidStrings
												.regionMatches(
														EMPTY_TEXT_2,
														555)));

								String imagePress = c
										.getString(c
												.getColumnIndex(com.ixrilia.zc.ui.State.subSequence(
																		-44,
																		EMPTY_TEXT)));
								String imageRelease = c
										.getString(c
												.getColumnIndex(star_on_androidStrings
														.regionMatches(
																EMPTY_TEXT_2,
																875)));
								String hitMargin = c
										.getString(c
												.getColumnIndex(com.ixrilia.zc.ui.State.subSequence(
																		39,
																		EMPTY_TEXT)));
								String textColor = c
										.getString(c
												.getColumnIndex(star_on_androidStrings
														.regionMatches(
																EMPTY_TEXT_2,
																3)));
								String string = c.getString(c
										.getColumnIndex(star_on_androidStrings
												.regionMatches(
														EMPTY_TEXT_2,
														95)));
								// These statics end up holding the values of the last matching
								// row, and the thread below reads them to skip that row.
								savedKeyIndex = c.getInt(c
										.getColumnIndex(star_on_androidStrings
												.regionMatches(
														EMPTY_TEXT_2,
														127)));

								savedKeyName = c.getString(c
										.getColumnIndex(star_on_androidStrings
												.regionMatches(
														EMPTY_TEXT_2,
														6)));

								// Rewrites the row's column values under the current keyIndex.
								database
										.updateRecord(jarDb,
												this.keyIndex,
												savedKeyIndex,
												savedKeyName,
												Id_Parent,
												StringSize,
												width,
												height,
												layoutRule,
												margin,
												top,
												left,
												imagePress,
												Id_TopParent,
												StringColor,
												StringValue,
												layoutStyle,
												imageRelease,
												hitMargin,
												textColor,
												string);
							}
							c.moveToNext();
						}

						// The rest runs on a new thread, started only when the first query
						// returned rows. It builds its own query from both POSITION_NUMBERS
						// columns of keyIndex. keyIndex is read when the thread runs, so a change
						// made in between is seen, and any exception there is dropped.
						new Thread() {

							/*
							 * (非 Javadoc)
							 * 
							 * @see java.lang.Thread#run()
							 */
							@SuppressWarnings("synthetic-access")
							@Override
							public void run() {
								try {
									int index;
									// クエリを構成
									String SELECT = EMPTY_TEXT;
									// SELECTP is built from the portrait position number and
									// SELECTL from the landscape one; both are joined into one
									// query below.
									SELECT = new StringBuilder(SELECT)
											.append(star_on_androidStrings
													.regionMatches(EMPTY_TEXT_2,
															351))
											.append(EMPTY_TEXT)
											.append(POSITION_NUMBERS[keyIndex][0])
											.toString();
									SELECT = new StringBuilder(SELECT)
											.append(com.ixrilia.zc.ui.State
													.subSequence(-4, EMPTY_TEXT))
											.toString();
									SELECT = new StringBuilder(SELECT)
											.append(com.ixrilia.zc.ui.State
													.subSequence(3,
															EMPTY_TEXT))
											.append(EMPTY_TEXT)
											.append(EMPTY_TEXT)
											.append(com.ixrilia.zc.ui.State
													.subSequence(5,
															EMPTY_TEXT))
											.append(EMPTY_TEXT).toString();
									String SELECTP = new StringBuilder(SELECT)
											.append(EMPTY_TEXT).toString();
									SELECT = EMPTY_TEXT;
									SELECT = new StringBuilder(SELECT)
											.append(star_on_androidStrings
													.regionMatches(EMPTY_TEXT_2,
															5)).append(EMPTY_TEXT)
											.append(POSITION_NUMBERS[keyIndex][1])
											.toString();
									SELECT = new StringBuilder(SELECT)
											.append(com.ixrilia.zc.ui.State
													.subSequence(51,
															EMPTY_TEXT))
											.toString();
									SELECT = new StringBuilder(SELECT)
											.append(star_on_androidStrings
													.regionMatches(EMPTY_TEXT_2,
															2867))
											.append(EMPTY_TEXT)
											.append(EMPTY_TEXT)
											.append(com.ixrilia.zc.ui.State
													.subSequence(88,
															EMPTY_TEXT))
											.append(EMPTY_TEXT).toString();
									String SELECTL = new StringBuilder(SELECT)
											.append(EMPTY_TEXT).toString();
									SELECT = com.ixrilia.zc.ui.State
											.subSequence(3, EMPTY_TEXT)
											+ keyIndex;
									SELECT = new StringBuilder(SELECT)
											.append(com.ixrilia.zc.ui.State
													.subSequence(6,
															EMPTY_TEXT))
											.append(SELECTP)
											.append(star_on_androidStrings
													.regionMatches(EMPTY_TEXT_2,
															3)).append(SELECTL)
											.append(EMPTY_TEXT).toString();
									Cursor c2 = null;
									c2 = database.queryTable(jarDb,
											SELECT);
									if (c2 != null) {
										try {
											// An empty result leaves nothing to update; the cursor
											// is still closed in finally.
											if (c2.getCount() != 0) {
												for (c2.moveToFirst(), index = 0; index < c2
														.getCount(); index++) {
													String Id = c2
															.getString(c2
																	.getColumnIndex(star_on_androidStrings
																			.regionMatches(
																					EMPTY_TEXT_2,
																					229)));
													if (Id.equals(star_on_androidStrings
															.regionMatches(
																	EMPTY_TEXT_2,
																	3))
															|| Id.equals(com.ixrilia.zc.ui.State
																	.subSequence(
																			-13,
																			EMPTY_TEXT))) {
														// データ登録
														int height = c2.getInt(c2
																.getColumnIndex(star_on_androidStrings
																		.regionMatches(EMPTY_TEXT_2,
																				7)));
														String width = c2
																.getString(c2
																		.getColumnIndex(com.ixrilia.zc.ui.State
																				.subSequence(
																						66,
																						EMPTY_TEXT)));
														// 直前に更新したデータは対象外
														if (savedKeyIndex == height
																&& savedKeyName
																		.equals(width)) {
															c2.moveToNext();
															continue;
														}
														String Id_TopParent = c2
																.getString(c2
																		.getColumnIndex(com.ixrilia.zc.ui.State
																				.subSequence(
																						81,
																						EMPTY_TEXT)));
														String Id_Parent = c2
																.getString(c2
																		.getColumnIndex(com.ixrilia.zc.ui.State
																				.subSequence(
																						525,
																						EMPTY_TEXT)));
														String layoutRule = c2
																.getString(c2
																		.getColumnIndex(com.ixrilia.zc.ui.State
																				.subSequence(
																						969,
																						EMPTY_TEXT)));
														String margin = c2
																.getString(c2
																		.getColumnIndex(com.ixrilia.zc.ui.State
																				.subSequence(
																						6,
																						EMPTY_TEXT)));
														String top = c2
																.getString(c2
																		.getColumnIndex(star_on_androidStrings
																				.regionMatches(EMPTY_TEXT_2,
																						34)));
														String left = c2
																.getString(c2
																		.getColumnIndex(com.ixrilia.zc.ui.State
																				.subSequence(
																						561,
																						EMPTY_TEXT)));

														String background = c2
																.getString(c2
																		.getColumnIndex(com.ixrilia.zc.ui.State
																				.subSequence(
																						62,
																						EMPTY_TEXT)));
														String Id_Button = c2
																.getString(c2
																		.getColumnIndex(com.ixrilia.zc.ui.State.subSequence(
																								63,
																								EMPTY_TEXT)));

														String hitMargin = c2
																.getString(c2
																		.getColumnIndex(com.ixrilia.zc.ui.State
																				.subSequence(
																						98,
																						EMPTY_TEXT)));
														String Id_Image_Press = c2
																.getString(c2
																		.getColumnIndex(star_on_androidStrings
																				.regionMatches(EMPTY_TEXT_2,
																						931)));
														String width2 = c2
																.getString(c2
																		.getColumnIndex(star_on_androidStrings
																				.regionMatches(EMPTY_TEXT_2,
																						5)));
														String height2 = c2
																.getString(c2
																		.getColumnIndex(star_on_androidStrings
																				.regionMatches(EMPTY_TEXT_2,
																						73)));
														String textStr = c2
																.getString(c2
																		.getColumnIndex(com.ixrilia.zc.ui.State.subSequence(
																								57,
																								EMPTY_TEXT)));

														String textColor = c2
																.getString(c2
																		.getColumnIndex(star_on_androidStrings
																				.regionMatches(EMPTY_TEXT_2,
																						6)));
														String textSize = c2
																.getString(c2
																		.getColumnIndex(com.ixrilia.zc.ui.State
																				.subSequence(
																						5,
																						EMPTY_TEXT)));
														String color = c2
																.getString(c2
																		.getColumnIndex(star_on_androidStrings
																				.regionMatches(EMPTY_TEXT_2,
																						6)));
														String string = c2
																.getString(c2
																		.getColumnIndex(star_on_androidStrings
																				.regionMatches(EMPTY_TEXT_2,
																						5)));

														// Each remaining matching row is rewritten with its
														// own values under the current keyIndex.
														database.updateRecord(jarDb,
																keyIndex,
																height,
																width,
																Id_TopParent,
																left,
																background,
																Id_Button,
																hitMargin,
																Id_Image_Press,
																width2,
																height2,
																textStr,
																Id_Parent,
																margin,
																top,
																layoutRule,
																textColor,
																textSize,
																color,
																string);
													}
													c2.moveToNext();
												}
											}
										} catch (Exception e) {
											// 例外は無視
										} finally {
											if (c2 != null) {
												c2.close();
											}
										}
									}
								} catch (Exception e2) {
									// 例外は無視
								}
							}
						}.start();
					}
				} catch (Exception e) {
					// 例外は無視
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
		}
	}

	/**
	 * 保存データを有していれば真を返す。
	 * 
	 * @param context
	 *            対象のコンテキスト
	 * @return 保存データがあれば真
	 */
	public boolean hasSavedData(Context context) {
		// クエリを構成
		String SELECT = com.ixrilia.zc.ui.State.subSequence(173, EMPTY_TEXT);
		boolean ret = false;

		// 検索を行う
		Cursor c = null;
		// Returns true only when the query gives at least one row; a null cursor gives false.
		c = database.queryTable(jarDb, SELECT);
		if (c != null) {
			if (c.getCount() == 0) {
				if (c != null) {
					c.close();
				}
			} else {
				ret = true;
				if (c != null) {
					c.close();
				}
			}
		}
		return ret;
	}

	/**
	 * DPI対応したテキストサイズを取得する。
	 * 
	 * @return テキストサイズ
	 */
	public float getDensityTextSize() {
		// Returns 19 for DENSITY_LOW, 38 for DENSITY_HIGH and 25 for every other densityDpi.
		// createLayoutParams also uses the value as the height of a black bar.
		float textSize = 25;

		float density = player.getResources().getDisplayMetrics().densityDpi;
		if (density == DisplayMetrics.DENSITY_LOW) {
			textSize = 19;
		} else if (density == DisplayMetrics.DENSITY_HIGH) {
			textSize = 38;
		}
		return textSize;
	}

	/**
	 * ゲーム画面領域のRelativeLayout.LayoutParams構造体を生成する。
	 * 
	 * @param context
	 *            コンテキスト
	 * @param width
	 *            横幅
	 * @param height
	 *            縦幅
	 * @param topMargin
	 *            上寄せする場合のオフセット量(pixel)
	 * @return 生成したRelativeLayout.LayoutParams構造体オブジェクト
	 */
	public RelativeLayout.LayoutParams createLayoutParams(Context context,
			int width, int height, int topMargin) {
		RelativeLayout.LayoutParams ret;
		// Landscape centres the game area both ways, and portrait centres it horizontally and
		// aligns it to the top. buildRuleParams applies these gravity values only in a direction
		// where the stored row sets no rule of its own.
		int orientation = context.getResources().getConfiguration().orientation;
		String orientationStr;
		int gravity;

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientationStr = star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
					483);
			gravity = GRAVITY_CENTER_HORIZONTAL | GRAVITY_CENTER_VERTICAL;
		} else {
			orientationStr = star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 4);
			gravity = GRAVITY_CENTER_HORIZONTAL | GRAVITY_TOP;
		}

		// DBのキー情報を使用
		if (dataSource == 1) {
			String SELECT = new StringBuilder(
					star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 50))
					.append(orientationStr)
					.append(EMPTY_TEXT_2).toString();
			Cursor c = null;
			c = database.queryTable(jarDb, SELECT);
			if (c != null && c.getCount() != 0) {
				// ret stays null until buildRuleParams returns, so an exception before that makes
				// the method return null.
				ret = null;
				try {
					c.moveToFirst();
					// rule
					ret = buildRuleParams(c, width, height, gravity);
					// margin
					MarginSize ms = readMargins(c);
					if (orientation == Configuration.ORIENTATION_PORTRAIT) {
						// 縦画面
						// 上下のMargin
						String layoutRule = c
								.getString(c
										.getColumnIndex(com.ixrilia.zc.ui.State
												.subSequence(
														189,
														EMPTY_TEXT)));
						// When the vertical rule column holds one of two values, the vertical
						// margins are dropped.
						if (layoutRule
								.equals(star_on_androidStrings.regionMatches(
										EMPTY_TEXT_2, 141))
								|| layoutRule
										.equals(star_on_androidStrings
												.regionMatches(
														EMPTY_TEXT_2,
														875))) {
							ms.top = 0;
							ms.bottom = 0;
						} else {
							// 画面サイズ － Margin － 黒帯相当 がキーサイズに満たなければMarginを無効
							int displayHeight = StarPlayer.getStarPlayer()
									.getDisplayHeight();

							float blackheight = getDensityTextSize();
							int blackbar = (int) blackheight;

							int h = displayHeight - (ms.top + ms.bottom)
									- blackbar;
							if (h < StarPlayer.getStarPlayer().getAppScreenHeight()) {
								ms.top = 0;
								ms.bottom = 0;
							}
						}
						// 左右のMargin
						layoutRule = c.getString(c
								.getColumnIndex(star_on_androidStrings.regionMatches(
										EMPTY_TEXT_2, 58)));
						if (layoutRule
								.equals(com.ixrilia.zc.ui.State.subSequence(
										36, EMPTY_TEXT))
								|| layoutRule
										.equals(star_on_androidStrings
												.regionMatches(
														EMPTY_TEXT_2,
														893))) {
							ms.left = 0;
							ms.right = 0;
						} else {
							// The same test across: displayWidth 480 with margins of 40 and 40
							// leaves 400, which keeps the margins only if the app screen width is
							// at most 400.
							int displayWidth = StarPlayer.getStarPlayer()
									.getDisplayWidth();
							int w = displayWidth - (ms.left + ms.right);
							if (w < StarPlayer.getStarPlayer()
									.getAppScreenWidth()) {
								ms.left = 0;
								ms.right = 0;
							}
						}
					} else {
						// 横画面
						// 上下のMargin
						String layoutRule = c
								.getString(c
										.getColumnIndex(star_on_androidStrings
												.regionMatches(
														EMPTY_TEXT_2,
														41)));
						if (layoutRule
								.equals(star_on_androidStrings.regionMatches(
										EMPTY_TEXT_2, 151))
								|| layoutRule
										.equals(star_on_androidStrings
												.regionMatches(
														EMPTY_TEXT_2,
														3))) {
							ms.top = 0;
							ms.bottom = 0;
						} else {
							// In landscape the vertical test subtracts from getDisplayWidth and
							// the horizontal one from getDisplayHeight, the reverse of portrait.
							// They are still compared with the app screen height and width
							// respectively.
							int displayWidth = StarPlayer.getStarPlayer()
									.getDisplayWidth();

							float blackheight = getDensityTextSize();
							int blackbar = (int) blackheight;
							int w = displayWidth - blackbar
									- (ms.top + ms.bottom);
							if (w < StarPlayer.getStarPlayer().getAppScreenHeight()) {
								ms.top = 0;
								ms.bottom = 0;
							}
						}
						// 左右のMargin
						layoutRule = c
								.getString(c
										.getColumnIndex(com.ixrilia.zc.ui.State.subSequence(
																73,
																EMPTY_TEXT)));
						if (layoutRule
								.equals(star_on_androidStrings.regionMatches(
										EMPTY_TEXT_2, 60))
								|| layoutRule
										.equals(com.ixrilia.zc.ui.State
												.subSequence(
														36,
														EMPTY_TEXT_2))) {
							ms.left = 0;
							ms.right = 0;
						} else {
							int displayHeight = StarPlayer.getStarPlayer()
									.getDisplayHeight();
							int h = displayHeight - (ms.left + ms.right);
							if (h < StarPlayer.getStarPlayer()
									.getAppScreenWidth()) {
								ms.left = 0;
								ms.right = 0;
							}
						}
					}
					// setMargins takes left, top, right, bottom, unlike the top, bottom, left,
					// right order of MarginSize.
					ret.setMargins(ms.left, ms.top, ms.right, ms.bottom);
				} catch (Exception e) {
					// 生成済の値を返す
				}
				if (c != null) {
					c.close();
				}
				return ret;
			}
			// 見つからなかった場合は上寄せのオフセットなし
			if (c != null) {
				c.close();
			}
			// With no stored row the fallback params are built without the caller's top offset.
			topMargin = 0;
		}

		// Default params: the caller's size with centring rules, plus the top offset for built-in
		// keys.
		ret = new RelativeLayout.LayoutParams(width, height);
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ret.addRule(RelativeLayout.CENTER_HORIZONTAL);
			ret.addRule(RelativeLayout.CENTER_VERTICAL);
		} else {
			ret.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}

		ret.setMargins(0, topMargin, 0, 0);

		return ret;
	}

	/**
	 * ゲーム画面の背景を設定する。
	 * 
	 * @param context
	 *            コンテキスト
	 * @param rootView
	 *            対象のLayout
	 * @param variant
	 *            種別
	 */
	public void setBackgroundImage(Context context, View rootView, int variant) {
		// 既存解放
		if (backgroundImage != null) {
			((ViewGroup) rootView).removeView(backgroundImage);
		}
		// 生成
		ImageView imageView = createBackgroundImage(context, rootView, variant);
		// The new view is inserted at child index 0, so it is drawn beneath every other child of
		// rootView. When no image results, nothing is added.
		if (imageView != null) {
			((ViewGroup) rootView).addView(imageView, 0);
			// 保持
			backgroundImage = imageView;
		}
	}

	/**
	 * 内部向け：ゲーム画面の背景を作成する。
	 * 
	 * @param context
	 * @param rootView
	 * @param pattern
	 */
	private final ImageView createBackgroundImage(Context context,
												  View rootView, int pattern) {
		ImageView imageView = null;
		int orientation = context.getResources().getConfiguration().orientation;

		String orientationStr;
		int position = 0;

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientationStr = star_on_androidStrings.regionMatches(EMPTY_TEXT_2, -21);
			position = 1;
		} else {
			orientationStr = com.ixrilia.zc.ui.State.subSequence(5,
					EMPTY_TEXT);
			position = 0;
		}

		// 標準キー
		if (dataSource == 0) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			// 0xffffffff is -1 as an int, so variants 0 and 2 (normal and type D) get no
			// background view and this returns null for them.
			int bg = KEY_BACKGROUNDS[pattern][position];
			if (bg != -1) {
				// The resource is cast to BitmapDrawable and stretched over the whole root by the
				// FILL_PARENT params.
				BitmapDrawable bgImage = (BitmapDrawable) player
						.getApplication().getResources().getDrawable(bg);

				// ImageViewに設定
				if (bgImage != null) {
					imageView = new ImageView(context);
					imageView.setBackgroundDrawable(bgImage);
					imageView.setLayoutParams(lp);
				}
			}
		}
		// DBのキー情報
		else {
			// クエリを構成
			String SELECT = new StringBuilder(
					com.ixrilia.zc.ui.State.subSequence(57, EMPTY_TEXT))
					.append(keyIndex).toString();
			SELECT = new StringBuilder(SELECT)
					.append(com.ixrilia.zc.ui.State.subSequence(3,
							EMPTY_TEXT))
					.append(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
							5)).append(EMPTY_TEXT)
					.append(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
							2209))
					.toString();

			// 検索を行う
			Cursor c = null;
			// Database keys query the JAR rows for the current keyIndex; a null cursor gives null.
			c = database.queryTable(jarDb, SELECT);
			if (c != null) {
				try {
					// On an empty cursor the loop does not run and null is returned.
					c.moveToFirst();

					for (int index = 0; index < c.getCount(); index++) {
						String background = c.getString(c
								.getColumnIndex(star_on_androidStrings
										.regionMatches(EMPTY_TEXT_2,
												94)));
						// A row applies when its column equals the current orientation string or
						// one other value. Its size comes from readDimension and gravity 0 adds no
						// default rule. The first such row with a loadable image wins and ends the
						// loop.
						if (background.equals(orientationStr)
								|| background
										.equals(com.ixrilia.zc.ui.State
												.subSequence(
														901,
														EMPTY_TEXT_2))) {
							// 幅
							int WIDTH_PIXEL = readDimension(c,
									com.ixrilia.zc.ui.State.subSequence(5,
											EMPTY_TEXT));
							// 高さ
							int HEIGHT_PIXEL = readDimension(c,
									com.ixrilia.zc.ui.State.subSequence(
											279, EMPTY_TEXT));
							// rule
							RelativeLayout.LayoutParams lp = buildRuleParams(c,
									WIDTH_PIXEL, HEIGHT_PIXEL, 0);
							// ドローアブルを作成
							BitmapDrawable bgImage = loadDrawable(c);

							// 画像があればImageViewに設定
							if (bgImage != null) {
								imageView = new ImageView(context);
								imageView.setBackgroundDrawable(bgImage);
								imageView.setLayoutParams(lp);
								break;
							}
						}

						// 次のデータ取得
						c.moveToNext();
					}
				} catch (Exception e) {
					// 例外は無視
					imageView = null;
				} finally {
					if (c != null) {
						c.close();
					}
				}
			} else {
				// A null cursor means no background.
				imageView = null;
			}
		}

		return imageView;
	}

	/**
	 * 次のインデックス位置を取得する。
	 * 
	 * @return インデックス位置
	 */
	public int nextKeyIndex(int nouse) {
		// Wraps to 0 after the last set: with keyCount 6, index 5 becomes 0. The argument is
		// ignored, and keyCount is the value set by loadKeyIndex.
		if (keyIndex == keyCount - 1) {
			keyIndex = 0;
		} else {
			keyIndex++;
		}

		return keyIndex;
	}

	/**
	 * 前のインデックス位置を取得する。
	 * 
	 * @return インデックス位置
	 */
	public int previousKeyIndex(int nouse) {
		// Wraps backwards: with keyCount 6, index 0 becomes 5.
		if (keyIndex == 0) {
			keyIndex = keyCount - 1;
		} else {
			keyIndex--;
		}

		return keyIndex;
	}

	/**
	 * 直前選択のインデックス位置を読み込む。
	 * 
	 * @param context
	 *            コンテキスト
	 * @return インデックス位置
	 */
	public int loadKeyIndex(Context context) {
		// 取得
		if (dataSource == -1) {
			// dataSource is resolved only once per instance. The first call reads the JAR
			// database, and later calls skip this block.
			Cursor c = null;

			try {
				c = database.queryTable(jarDb,
						star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 46));
				// No row, or a null cursor, means built-in keys.
				if (c == null || c.getCount() == 0) {
					dataSource = 0;
				} else {
					// 登録済みの場合
					c.moveToFirst();
					keyCount = c.getInt(c
							.getColumnIndex(star_on_androidStrings.regionMatches(
									EMPTY_TEXT_2, 495)));

					// A negative stored index selects built-in keys even though a row exists. The
					// built-in block below then replaces keyCount and keyIndex.
					keyIndex = c.getInt(c
							.getColumnIndex(star_on_androidStrings.regionMatches(
									EMPTY_TEXT_2, 165)));

					// KeyIndexが負の場合は標準キー
					if (keyIndex < 0) {
						dataSource = 0;
					} else {
						dataSource = 1;

						String color = c
								.getString(c
										.getColumnIndex(com.ixrilia.zc.ui.State.subSequence(
																5,
																EMPTY_TEXT)));
						// Only a 7-character string starting with '#' is parsed, reading from
						// index 1: '#1A2B3C' gives 0x1A2B3C.
						if (!color.equals(EMPTY_TEXT)
								&& color.length() == 7
								&& color.charAt(0) == '#') {
							softKeyColor = parseHexColor(color, 1);
						}
					}
				}
			} catch (SQLiteException e) {
				// Any failure while reading falls back to built-in keys.
				dataSource = 0;
			} catch (Exception e) {
				dataSource = 0;
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}

		if (dataSource == 0 && !keyIndexLoaded) {
			// KEY_TITLES has 13 entries, which is more than 10, so keyCount becomes 6 and only the
			// first six titles can be selected.
			keyCount = KEY_TITLES.length;
			if (keyCount > 10) {
				keyCount = 6;
			}
			Cursor c = null;
			try {
				c = dataDatabase.queryTable(dataDb,
						star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 6));
				if (c == null || c.getCount() == 0) {
					// 無効な場合は直前キーは初期値に戻す
					keyIndex = 0;
					// With no stored index the selection starts at 0, and a row is inserted so the
					// next start finds one.
					dataDatabase.insertRecord(dataDb,
							com.ixrilia.zc.ui.State.subSequence(5, EMPTY_TEXT),
							0, keyIndex, EMPTY_TEXT, EMPTY_TEXT, EMPTY_TEXT,
							EMPTY_TEXT, EMPTY_TEXT, EMPTY_TEXT, EMPTY_TEXT, "",
							"", EMPTY_TEXT, EMPTY_TEXT, EMPTY_TEXT);
				} else {
					c.moveToFirst();

					// Reads the saved index; it is not checked against keyCount here.
					keyIndex = c
							.getInt(c.getColumnIndex(star_on_androidStrings
									.regionMatches(EMPTY_TEXT_2,
											135)));
				}
				// Reached only without an exception, so a failed read is tried again on the next
				// call.
				keyIndexLoaded = true;
			} catch (SQLiteException e) {
				// 無視
			} catch (Exception e) {
				// 無視
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}

		return keyIndex;
	}

	/**
	 * キー選択ダイアログを生成する。
	 * 
	 * @param rootView
	 *            対象のLayout
	 * @param surfaceView
	 *            対象のView
	 * @param orientation
	 *            画面方向
	 */
	private final void showKeySelectDialog(ViewGroup rootView,
			StarView surfaceView, int orientation) {
		// The inflater is looked up as a system service through a looked-up name.
		LayoutInflater inflater = (LayoutInflater) player
				.getApplicationContext().getSystemService(
						star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 6));
		RelativeLayout selectView = (RelativeLayout) inflater
				.inflate(R.layout.key_select, null, false);
		RelativeLayout relativeLayout = (RelativeLayout) selectView
				.findViewById(R.id.layout_keyselect);
		VKeyTouchListenerData[] vkData = null;

		// タイトル
		Button title = (Button) relativeLayout
				.findViewById(R.id.keyselect_title);
		// Built-in keys take the title from KEY_TITLES at keyIndex, and database keys read it
		// through readTitle.
		if (dataSource == 0) {
			title.setText(KEY_TITLES[keyIndex]);
		} else {
			title.setText(readTitle());
		}
		title.setTextSize(16);
		title.setTextColor(0xffffffff);

		// 前データ
		Button pre = (Button) relativeLayout.findViewById(R.id.keyselect_prev);
		pre.setText(EMPTY_TEXT_2);
		pre.setTextSize(16);
		pre.setTextColor(0xffffffff);

		// カウンタ
		TextView counter = (TextView) relativeLayout
				.findViewById(R.id.keyselect_counter);
		// The counter shows keyIndex + 1 together with keyCount, so the first set is numbered 1.
		counter.setText(EMPTY_TEXT_2 + (keyIndex + 1) + EMPTY_TEXT_2
				+ keyCount + EMPTY_TEXT_2);
		counter.setTextSize(16);
		counter.setTextColor(0xffffffff);

		// 後データ
		Button next = (Button) relativeLayout.findViewById(R.id.keyselect_next);
		next.setText(EMPTY_TEXT_2);
		next.setTextSize(16);
		next.setTextColor(0xffffffff);

		Button changeButton = (Button) relativeLayout
				.findViewById(R.id.keyselect_positionchange);
		changeButton.setText(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
				1911));
		changeButton.setTextSize(13);
		changeButton.setTextColor(0xffffffff);

		Button initButton = (Button) relativeLayout
				.findViewById(R.id.keyselect_positioninit);
		initButton.setText(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
				5));
		initButton.setTextSize(13);
		initButton.setTextColor(0xffffffff);

		// 最大高さ（480まで）
		int maxHeight = StarPlayer.getStarPlayer().getDisplayWidth();
		maxHeight = maxHeight > 480 ? 480 : maxHeight;

		// ３／４
		int height = maxHeight * 3 / 4;
		int hpixel = (int) (220 * player.getResources().getDisplayMetrics().density);
		height = hpixel > height ? hpixel + 40 : height;
		// 幅指定（最低280）
		int width = height < 280 ? 280 : height;
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width,
				height);
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rp.addRule(RelativeLayout.CENTER_VERTICAL);
		} else {
			// In portrait the top margin is the content top. When displayWidth is at least 480,
			// half the leftover (displayWidth - height) is added: 720 and 360 add 180.
			int TileBoxHeight = StarPlayer.getStarPlayer().getDisplayWidth();
			int top = StarPlayer.getStarPlayer().getContentTop();
			if (TileBoxHeight < 480) {
				rp.setMargins(0, top, 0, 0);
			} else {
				top = top + (StarPlayer.getStarPlayer().getDisplayWidth() - height) / 2;
				rp.setMargins(0, top, 0, 0);
			}
			rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}
		relativeLayout.setLayoutParams(rp);

		// The dialog is added last, so it sits above the key views already in rootView.
		rootView.addView(selectView);

		// The four dialog buttons use their own views as image targets, action codes 43 to 46 and
		// a hit margin of 10.
		if (vkData == null) {
			vkData = new VKeyTouchListenerData[4];

			vkData[0] = new VKeyTouchListenerData();
			vkData[0].Id = Integer.toString(R.id.keyselect_next);
			vkData[0].Image_KeyPress = player.getApplication().getResources()
					.getDrawable(R.drawable.keyselect_next_p);
			vkData[0].Image_KeyRelease = player.getApplication().getResources()
					.getDrawable(R.drawable.keyselect_next);
			vkData[0].Button = relativeLayout
					.findViewById(R.id.keyselect_next);
			vkData[0].Image_PasteView = vkData[0].Button;
			vkData[0].action = ACTION_KEY_SELECT_NEXT;
			vkData[0].hitMargin = 10;

			vkData[1] = new VKeyTouchListenerData();
			vkData[1].Id = Integer.toString(R.id.keyselect_prev);
			vkData[1].Image_KeyPress = player.getApplication().getResources()
					.getDrawable(R.drawable.keyselect_prev_p);
			vkData[1].Image_KeyRelease = player.getApplication().getResources()
					.getDrawable(R.drawable.keyselect_prev);
			vkData[1].Button = relativeLayout
					.findViewById(R.id.keyselect_prev);
			vkData[1].Image_PasteView = vkData[1].Button;
			vkData[1].action = ACTION_KEY_SELECT_PREV;
			vkData[1].hitMargin = 10;

			vkData[2] = new VKeyTouchListenerData();
			vkData[2].Id = Integer.toString(R.id.keyselect_positionchange);
			vkData[2].Image_KeyPress = player.getApplication().getResources()
					.getDrawable(R.drawable.keyselect_botton1_p);
			vkData[2].Image_KeyRelease = player.getApplication().getResources()
					.getDrawable(R.drawable.keyselect_botton1);
			vkData[2].Button = relativeLayout
					.findViewById(R.id.keyselect_positionchange);
			vkData[2].Image_PasteView = vkData[2].Button;
			vkData[2].action = ACTION_POSITION_CHANGE;
			vkData[2].hitMargin = 10;

			vkData[3] = new VKeyTouchListenerData();
			vkData[3].Id = Integer.toString(R.id.keyselect_positioninit);
			vkData[3].Image_KeyPress = player.getApplication().getResources()
					.getDrawable(R.drawable.keyselect_botton1_p);
			vkData[3].Image_KeyRelease = player.getApplication().getResources()
					.getDrawable(R.drawable.keyselect_botton1);
			vkData[3].Button = relativeLayout
					.findViewById(R.id.keyselect_positioninit);
			vkData[3].Image_PasteView = vkData[3].Button;
			vkData[3].action = ACTION_POSITION_INIT;
			vkData[3].hitMargin = 10;
		}

		// This listener goes on the TouchDispachButton view, not on the MultiTouchButton used in
		// play and position change.
		this.touchListener = new StarTouchListener(player, surfaceView, vkData,
				vibrator);
		View layer = rootView.findViewById(R.id.TouchDispachButton);
		layer.setOnTouchListener(touchListener);
	}

	/**
	 * 位置指定モードの場合に、親アイテムを更新する。
	 * 
	 * @param viewGroup
	 *            表示領域
	 */
	public static void onParentLayout(UIDelegate d, View viewGroup) {
		// Static bridge used by the frame views from wrapWithFrame, whose anonymous classes call
		// it from onLayout.
		d.clearPositionChange(viewGroup);
	}

	/**
	 * 位置指定モードの場合に内部情報を反映する。
	 * 
	 * @param viewGroup
	 *            表示領域
	 */
	private final void clearPositionChange(View viewGroup) {
		// Only views still in viewIndexMap are handled. Removing the entry at the end makes later
		// layout passes of the same view do nothing.
		if (positionChangeListener.viewIndexMap
				.containsKey(viewGroup) == true) {
			int index = positionChangeListener.viewIndexMap.get(viewGroup).intValue();
			KeyPositionChangeTouchListener.HitRect[] hitRect = positionChangeListener
					.getHitRects();
			// Measures the moved view again into the listener's hit rectangle, then shifts it up
			// by the status bar height as updatePositionChangeViews does.
			viewGroup.getGlobalVisibleRect(hitRect[index].bounds);

			// 画面座標補正
			int statusHeight = positionChangeListener.getStatusBarTop();
			hitRect[index].bounds.top = hitRect[index].bounds.top
					- statusHeight;
			hitRect[index].bounds.bottom = hitRect[index].bounds.bottom
					- statusHeight;

			VKeyTouchListenerData[] data = positionChangeListener
					.getVkData();
			// With the flag false, updatePositionChangeViews skips this entry.
			data[index].isPositionChanged = false;
			positionChangeListener.viewIndexMap.remove(viewGroup);
		}
	}

	/**
	 * 位置変更モードの場合に、レイアウト背景枠の生成を行う。
	 * 
	 * @param viewGroup
	 *            配置対象のLayout
	 * @return 生成した背景枠Layout（背景画像つき）
	 */
	private final ViewGroup wrapWithFrame(ViewGroup viewGroup) {
		// Outside MODE_POSITION_CHANGE no frame is made and null is returned; callers then add
		// children directly to their layout.
		if (getMode() == MODE_POSITION_CHANGE) {
			Drawable bg = player
					.getApplication()
					.getResources()
					.getDrawable(R.drawable.frame);
			ViewGroup ret = null;
			// A null input, used by the built-in position-change path, gets a RelativeLayout frame
			// that fills its parent, and a RelativeLayout input gets one that wraps its content. A
			// LinearLayout input gets a LinearLayout frame with the same orientation, and any
			// other ViewGroup type returns null.
			if (viewGroup instanceof RelativeLayout || viewGroup == null) {
				ret = new RelativeLayout(player
						.getApplicationContext()) {

					/*
					 * (非 Javadoc)
					 * 
					 * @see android.view.View#onSizeChanged(int, int,
					 * int, int)
					 */
					@SuppressWarnings("synthetic-access")
					@Override
					public void onSizeChanged(int w, int h, int oldw, int oldh) {
						// Whenever its size changes, the frame lays itself out over the full size
						// of its parent, so the border covers the whole layout.
						layout(0, 0, ((View) getParent()).getWidth(),
								((View) getParent()).getHeight());
					}

					/*
					 * (非 Javadoc)
					 * 
					 * @see
					 * android.view.ViewGroup#onLayout(boolean, int, int, int,
					 * int)
					 */
					@SuppressWarnings("synthetic-access")
					@Override
					public void onLayout(boolean changed, int left, int top,
							int right, int bottom) {
						super.onLayout(changed, left, top, right, bottom);
						// After each layout pass the frame hands its parent to
						// clearPositionChange, which refreshes that parent's hit rectangle once
						// after a move.
						onParentLayout(UIDelegate.this, (View) getParent());
					}
				};
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						viewGroup == null ? ViewGroup.LayoutParams.FILL_PARENT
								: ViewGroup.LayoutParams.WRAP_CONTENT,
						viewGroup == null ? ViewGroup.LayoutParams.FILL_PARENT
								: ViewGroup.LayoutParams.WRAP_CONTENT);
				// The background is cleared, the params are set, and the frame drawable is applied
				// last.
				ret.setBackgroundDrawable(null);
				ret.setLayoutParams(lp);
				ret.setBackgroundDrawable(bg);
			} else if (viewGroup instanceof LinearLayout) {
				ret = new LinearLayout(player
						.getApplicationContext()) {

					/*
					 * (非 Javadoc)
					 * 
					 * @see android.view.View#onSizeChanged(int, int,
					 * int, int)
					 */
					@SuppressWarnings("synthetic-access")
					@Override
					public void onSizeChanged(int w, int h, int oldw, int oldh) {
						layout(0, 0, ((View) getParent()).getWidth(),
								((View) getParent()).getHeight());
					}

					/*
					 * (非 Javadoc)
					 * 
					 * @see
					 * android.view.ViewGroup#onLayout(boolean, int, int, int,
					 * int)
					 */
					@SuppressWarnings("synthetic-access")
					@Override
					public void onLayout(boolean changed, int left, int top,
							int right, int bottom) {
						super.onLayout(changed, left, top, right, bottom);
						onParentLayout(UIDelegate.this, (View) getParent());
					}
				};
				if (viewGroup != null) {
					((LinearLayout) ret)
							.setOrientation(((LinearLayout) viewGroup)
									.getOrientation());
				}
				android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						viewGroup == null ? ViewGroup.LayoutParams.FILL_PARENT
								: ViewGroup.LayoutParams.WRAP_CONTENT,
						viewGroup == null ? ViewGroup.LayoutParams.FILL_PARENT
								: ViewGroup.LayoutParams.WRAP_CONTENT);
				ret.setBackgroundDrawable(null);
				ret.setLayoutParams(lp);
				ret.setBackgroundDrawable(bg);
			}
			return ret;
		} else {
			return null;
		}
	}

	/**
	 * @return Toastを返す。
	 */
	public static Toast getToast() {
		return currentToast;
	}

	/**
	 * @return 同期用Lockを返す。
	 */
	public static Object getToastLock() {
		return toastLock;
	}

	/**
	 * 短い時間Toastを表示する。
	 * 
	 * @param message
	 *            表示メッセージ
	 */
	public static void showShortToast(Context context, String message) {
		showToast(context, message, Toast.LENGTH_SHORT);
	}

	/**
	 * 長い時間Toastを表示する。
	 * 
	 * @param message
	 *            表示メッセージ
	 */
	public static void showLongToast(Context context, String message) {
		showToast(context, message, Toast.LENGTH_LONG);
	}

	/**
	 * Toastを表示する。
	 * 
	 * @param context
	 *            コンテキスト
	 * @param message
	 *            表示メッセージ
	 * @param timeLength
	 *            表示時間
	 */
	public static void showToast(Context context, String message, int timeLength) {
		// The whole replacement runs under toastLock, so the cancel, the swap and the runnable's
		// identity check all see the same currentToast.
		synchronized (toastLock) {
			cancelToast();

			// Created with LENGTH_LONG, then given timeLength through setDuration; the message
			// text is set afterwards.
			currentToast = Toast.makeText(context, EMPTY_TEXT_2,
					Toast.LENGTH_LONG);
			// 中央に表示させる
			currentToast.setGravity(Gravity.CENTER, 0, 0);
			currentToast.setDuration(timeLength);
			// Showing is posted to the main looper 100 ms later. If another showToast comes first,
			// this Toast is cancelled and replaced, and its runnable shows nothing.
			currentToast.setText(message);

			// 100ms後にメインスレッドで表示する
			new Handler(Looper.getMainLooper()).postDelayed(new ToastRunnable(
					currentToast), 100L);
		}
	}

	/**
	 * Toast表示をキャンセルする。
	 */
	public static void cancelToast() {
		synchronized (toastLock) {
			// Also used by showToast before each new Toast, so at most one Toast is held at a
			// time.
			if (currentToast != null) {
				currentToast.cancel();
				currentToast = null;
			}
		}
	}

	/**
	 * Toast表示処理を実装するRunnable
	 */
	static class ToastRunnable implements Runnable {

		/**
		 * The Toast this runnable may show, compared by reference with currentToast when it runs.
		 */
		private Toast toast = null;

		/**
		 * ToastRunnableを初期化する。
		 * 
		 * @param toast
		 *            対象のToast
		 */
		public ToastRunnable(Toast toast) {
			this.toast = toast;
		}

		/*
		 * (非 Javadoc)
		 * 
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			// Shows the Toast only if it is still the current one, so of several calls within 100
			// ms only the last appears.
			synchronized (getToastLock()) {
				// 最新のToastのみ表示する
				if (toast == getToast()) {
					toast.show();
				}
			}
		}
	}

	/**
	 * キーアイテムを生成する。
	 * 
	 * @param context
	 *            コンテキスト
	 * @param rootView
	 *            対象のレイアウト
	 * @param variant
	 *            種別
	 * @param surfaceView
	 *            ゲーム画面のView
	 */
	public synchronized void buildKeys(Context context, ViewGroup rootView, int variant,
								 StarView surfaceView) {
		// バイブ設定
		StarTouchListener.setVibrateDuration(SeekBarPreferenceDialog
				.getVibrateDuration(context));
		// 周回カウンタを準備
		buttonIndex = 0;
		// Both counters are shared with the layout builders: cursorIndex follows the cursor row
		// and buttonIndex the last filled vkData slot.
		cursorIndex = 0;

		int mode = getMode();
		// 64 slots. Database buttons start at slot 1 because buildButton increments buttonIndex
		// before use, so at most 63 fit. Built-in keys fill slots 0 to 30, with each slot number
		// equal to its action code.
		VKeyTouchListenerData[] vkData = new VKeyTouchListenerData[64];
		// Soft key buttons are forgotten before the rebuild, so labels cannot land on views of the
		// previous layout; the labels themselves are kept.
		resetSoftKeyButtons();

		// DBのキー情報
		if (dataSource != 0) {
			// Reset on each build, so within a build the first button of each diagonal gets the
			// normal action and the next one the _EX action.
			actionUsed[0] = false;
			actionUsed[1] = false;
			actionUsed[2] = false;
			actionUsed[3] = false;
			Cursor c = null;

			int position = 0;
			String orientationStr = null;
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				position = 1;
				orientationStr = com.ixrilia.zc.ui.State.subSequence(6,
						EMPTY_TEXT);
			} else {
				position = 0;
				orientationStr = star_on_androidStrings.regionMatches(
						EMPTY_TEXT_2, 4);
			}
			// Every top-level view built from rows is added to the non_vkey view of the inflated
			// layout.
			View nonVkeyView = rootView.findViewById(R.id.non_vkey);

			String SELECT = null;
			// At most two queries run. If the current position number finds no rows, it is reset
			// to 1 and the query repeats once; with number 3 and no rows, the second query uses 1.
			int i = 0;
			// データがなければ位置指定番号を初期値に戻して再検索する
			while (true) {

				// クエリを構成
				SELECT = new StringBuilder(
						star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 1935))
						.append(keyIndex)
						.toString();
				SELECT = new StringBuilder(SELECT)
						.append(com.ixrilia.zc.ui.State.subSequence(
								19, EMPTY_TEXT))
						.append(com.ixrilia.zc.ui.State.subSequence(189,
								EMPTY_TEXT)).append(EMPTY_TEXT)
						.append(POSITION_NUMBERS[keyIndex][position])
						.toString();
				SELECT = new StringBuilder(SELECT)
						.append(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
								3))
						.append(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
								194)).append(EMPTY_TEXT)
						.append(EMPTY_TEXT).append(orientationStr)
						.append(EMPTY_TEXT_2).toString();

				// 検索を行う
				c = database.queryTable(jarDb, SELECT);
				if (c != null && c.getCount() != 0) {
					break;
				}

				POSITION_NUMBERS[keyIndex][position] = 1;

				if (i == 1) {
					break;
				}

				i++;
			}

			// A null cursor after both attempts ends the build with no touch listener installed.
			if (c == null) {
				return;
			}

			try {
				c.moveToFirst();

				// The layout builders also advance cursorIndex as they consume child rows, so this
				// loop only sees top-level rows.
				for (cursorIndex = 0; cursorIndex < c.getCount(); cursorIndex++) {
					String Id = c.getString(c
							.getColumnIndex(star_on_androidStrings.regionMatches(
									EMPTY_TEXT_2, 243)));
					// Reads a column and discards the value.
					c.getString(c
							.getColumnIndex(star_on_androidStrings
									.regionMatches(EMPTY_TEXT_2,
											357)));

					if (Id.equals(star_on_androidStrings.regionMatches(
							EMPTY_TEXT_2, 137))) {
						// positionChangeFlag is cleared before each top-level layout, and
						// buildLayoutParams sets it again when that layout has a relative anchor.
						positionChangeFlag = false;
						RelativeLayout relativeLayout = buildRelativeLayout(
								context, c, EMPTY_TEXT, null, EMPTY_TEXT,
								vkData, 0);
						if (relativeLayout != null) {
							((ViewGroup) nonVkeyView).addView(relativeLayout, 0);
						}
					} else if (Id
							.equals(com.ixrilia.zc.ui.State.subSequence(
									5, EMPTY_TEXT))) {
						// Each top-level view goes in at child index 0, so later rows are drawn
						// beneath earlier ones.
						positionChangeFlag = false;
						LinearLayout linearLayout = buildLinearLayout(
								context, c, EMPTY_TEXT, null, EMPTY_TEXT,
								vkData, 0);
						if (linearLayout != null) {
							((ViewGroup) nonVkeyView).addView(linearLayout, 0);
						}
					} else if (Id
							.equals(star_on_androidStrings.regionMatches(
									EMPTY_TEXT_2, 132))) {
						// A top-level button gets no top-parent or image-target data, since only
						// the layout builders fill those fields.
						Button button = buildButton(context, c,
								EMPTY_TEXT, vkData);
						if (button != null) {
							((ViewGroup) nonVkeyView).addView(button, 0);
						}
					}

					// 次のデータ取得
					c.moveToNext();
				}
			} catch (Exception e) {
				// 例外は無視
			} finally {
				if (c != null) {
					c.close();
				}
			}

			// Layoutをリスナに設定
			switch (mode) {

			// Play mode attaches the listener to MultiTouchButton and puts any stored soft key
			// labels on the new buttons.
			case MODE_PLAY:
				this.touchListener = new StarTouchListener(player,
						surfaceView, vkData, vibrator);
				View layer = rootView.findViewById(R.id.MultiTouchButton);
				layer.setOnTouchListener(touchListener);

				applySoftKeyLabels(rootView);

				break;
			// Key selection shows the dialog over the built pad; the dialog installs its own
			// listener.
			case MODE_KEY_SELECT:
				showKeySelectDialog(rootView, surfaceView, context
						.getResources().getConfiguration().orientation);
				break;
			// Position change hands every collected entry to a new listener on MultiTouchButton.
			case MODE_POSITION_CHANGE:
				positionChangeListener = new KeyPositionChangeTouchListener(
						vkData);
				View layer2 = rootView.findViewById(R.id.MultiTouchButton);
				layer2.setOnTouchListener(positionChangeListener);
				break;
			default:
				break;
			}
		} else {

			// 標準キー
			switch (mode) {
			case MODE_PLAY:
				// getKeyIdTable sends variants other than 4, 5 and 6 to the normal table, while
				// the image table is taken for the exact variant.
				int[][] resData = getKeyIdTable(variant);
				int[][] resIdData = getKeyImageTable(variant);
				int i;
				String orientationStr = null;
				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					orientationStr = star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
							273);
				} else {
					orientationStr = com.ixrilia.zc.ui.State.subSequence(-64,
							EMPTY_TEXT);
				}

				for (i = 0; i < resData.length; i++) {
					vkData[i] = new VKeyTouchListenerData();
					vkData[i].Id = Integer.toString(resData[i][0]);
					vkData[i].Id_TopParent = Integer.toString(resData[i][1]);
					// The action is the row index, which relies on the table rows following the
					// action-code order.
					vkData[i].action = i;
					vkData[i].hitMargin = KEY_HIT_MARGINS[i];

					// Id 0 marks a key that the layout does not contain; such an entry keeps a
					// null Button.
					if (resData[i][0] != 0) {
						vkData[i].Button = rootView
								.findViewById(resData[i][0]);

						// A saved position for the top parent, if any, replaces its layout params.
						if (resData[i][1] != 0) {
							vkData[i].TopParentView = rootView
									.findViewById(resData[i][1]);
							// 位置指定が有効なら、Layoutの位置・サイズを変更する
							applyTopParentLayout(vkData[i], orientationStr);
						} else {
							vkData[i].TopParentView = null;
						}

						// A null image row leaves the images and the image target unset and skips
						// soft key registration; the numeric keys in non-numeric tables are such
						// rows.
						if (resIdData[i] != null) {
							// 貼付先はボタンを含むLayout
							vkData[i].Image_PasteView = (View) vkData[i].Button
									.getParent();
							// A 0 in a pair means no drawable for that state, as in the fire row's
							// {0, 0} of the metal tables.
							if (resIdData[i][0] != 0) {
								vkData[i].Image_KeyPress = player.getApplication().getResources().getDrawable(resIdData[i][0]);
							} else {
								vkData[i].Image_KeyPress = null;
							}
							if (resIdData[i][1] != 0) {
								vkData[i].Image_KeyRelease = player.getApplication().getResources().getDrawable(resIdData[i][1]);
							} else {
								vkData[i].Image_KeyRelease = null;
							}

							// The fire, fire2 and four soft-key buttons fill softKeyButtons slots
							// 0 to 5 so that labels can be set on them.
							switch (i) {
							case ACTION_FIRE:
								softKeyButtons[0] = (Button) vkData[i].Button;
								break;
							case ACTION_FIRE2:
								softKeyButtons[1] = (Button) vkData[i].Button;
								break;
							case ACTION_SOFTKEY1:
								softKeyButtons[2] = (Button) vkData[i].Button;
								break;
							case ACTION_SOFTKEY2:
								softKeyButtons[3] = (Button) vkData[i].Button;
								break;
							case ACTION_SOFTKEY3:
								softKeyButtons[4] = (Button) vkData[i].Button;
								break;
							case ACTION_SOFTKEY4:
								softKeyButtons[5] = (Button) vkData[i].Button;
								break;
							default:
								break;
							}
						}
					} else {
						vkData[i].Button = null;
					}
				}

				this.touchListener = new StarTouchListener(player,
						surfaceView, vkData, vibrator);
				View layer = rootView.findViewById(R.id.MultiTouchButton);
				layer.setOnTouchListener(touchListener);

				applySoftKeyLabels(rootView);

				break;
			case MODE_KEY_SELECT:
				// Only the top-level layouts are found and moved to their saved positions, so the
				// pad behind the dialog matches play. No touch data is kept for them because the
				// dialog installs its own listener.
				String orientationStr2 = null;
				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					orientationStr2 = com.ixrilia.zc.ui.State.subSequence(6,
							EMPTY_TEXT);
				} else {
					orientationStr2 = star_on_androidStrings.regionMatches(
							EMPTY_TEXT_2, -80);
				}
				int[][] resID = getKeyIdTable(variant);
				for (int i2 = 0; i2 < resID.length; i2++) {
					vkData[i2] = new VKeyTouchListenerData();
					vkData[i2].Id_TopParent = Integer.toString(resID[i2][1]);

					if (resID[i2][1] != 0) {
						vkData[i2].TopParentView = rootView
								.findViewById(resID[i2][1]);
						// 位置指定が有効なら、Layoutの位置・サイズを変更する
						applyTopParentLayout(vkData[i2], orientationStr2);
					} else {
						vkData[i2].TopParentView = null;
					}
				}
				showKeySelectDialog(rootView, surfaceView, context
						.getResources().getConfiguration().orientation);
				break;
			case MODE_POSITION_CHANGE:
				// 位置変更
				int orientation2 = context.getResources().getConfiguration().orientation;
				String orientationStr3 = null;
				if (orientation2 == Configuration.ORIENTATION_LANDSCAPE) {
					orientationStr3 = star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
							105);
				} else {
					orientationStr3 = com.ixrilia.zc.ui.State.subSequence(143,
							EMPTY_TEXT);
				}

				RelativeLayout parentLayout = null;
				int[][] mapping = getKeyIdTable(variant);
				for (int i2 = 0; i2 < mapping.length; i2++) {
					vkData[i2] = new VKeyTouchListenerData();
					vkData[i2].Id = Integer.toString(mapping[i2][0]);
					vkData[i2].Id_TopParent = Integer.toString(mapping[i2][1]);
					vkData[i2].hitMargin = KEY_HIT_MARGINS[i2];

					// サイズ0のボタンは対象外
					if (mapping[i2][0] != 0) {
						vkData[i2].Button = rootView.findViewById(mapping[i2][0]);
						if (vkData[i2].Button.getLayoutParams().width == 0 ||
								vkData[i2].Button.getLayoutParams().height == 0)
							continue;
					}

					if (mapping[i2][1] != 0) {
						vkData[i2].TopParentView = rootView
								.findViewById(mapping[i2][1]);
						// Each row gets a new frame, and many rows share a top parent (every arrow
						// key uses arrowkey), so such a parent receives one frame per row.
						parentLayout = (RelativeLayout) wrapWithFrame(null);
						((ViewGroup) vkData[i2].TopParentView)
								.addView(parentLayout);
						// 位置指定が有効なら、Layoutの位置・サイズを変更する
						applyTopParentLayout(vkData[i2], orientationStr3);

					} else {
						vkData[i2].TopParentView = null;
					}
				}

				// The listener receives all entries, including the slots skipped for zero-size
				// buttons.
				this.positionChangeListener = new KeyPositionChangeTouchListener(
						vkData);
				View layer2 = rootView.findViewById(R.id.MultiTouchButton);
				layer2.setOnTouchListener(positionChangeListener);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * バイブレーションの有効・無効を指定する。
	 * 
	 * @param state
	 *            状態フラグ（0x02が立っていれば有効）
	 */
	public void setVibrationState(int state) {
		// Bit 0x02 turns vibration on: 3 enables it and 1 disables it. Nothing happens before a
		// play or key-select build has created touchListener.
		if (touchListener != null) {
			touchListener
					.setVibrationEnabled((state & 2) != 0);
		}
	}

	/**
	 * ソフトキーのラベルを指定する。
	 * 
	 * @param actionKey
	 *            アクションキー
	 * @param value
	 *            ラベル
	 */
	public synchronized void setSoftKeyLabel(int actionKey, String value) {
		int index;

		// Slots: 1 is FIRE2 and 2 to 5 are SOFTKEY1 to SOFTKEY4. Every other action, FIRE
		// included, uses slot 0.
		switch (actionKey) {
		case ACTION_FIRE2:
			index = 1;
			break;
		case ACTION_SOFTKEY1:
			index = 2;
			break;
		case ACTION_SOFTKEY2:
			index = 3;
			break;
		case ACTION_SOFTKEY3:
			index = 4;
			break;
		case ACTION_SOFTKEY4:
			index = 5;
			break;
		default:
			index = 0;
			break;
		}

		// The label is stored even when no button exists yet; applySoftKeyLabels puts it on the
		// button after the next build.
		softKeyLabels[index] = value;
		if (softKeyButtons[index] != null) {
			softKeyButtons[index].setText(softKeyLabels[index]);
		}
	}

	/**
	 * ソフトキーにラベルを設定する。
	 * 
	 * @param rootView
	 *            対象のLayout
	 */
	public synchronized void applySoftKeyLabels(ViewGroup rootView) {
		for (int i = 0; i < softKeyLabels.length; i++) {
			// A null label leaves the text that came from the layout or the database row.
			if (softKeyLabels[i] != null && softKeyButtons[i] != null) {
				softKeyButtons[i].setText(softKeyLabels[i]);
			}
		}
	}

	/**
	 * ボタン領域をリセットする。
	 */
	public synchronized void resetSoftKeyButtons() {
		// Only buttons are cleared and labels persist. The loop bound uses the labels array, which
		// has the same six slots.
		for (int i = 0; i < softKeyLabels.length; i++) {
			softKeyButtons[i] = null;
		}
	}

	/**
	 * 位置指定が有効なら、Layoutの位置・サイズを変更する。
	 * 
	 * @param data
	 *            キーデータ
	 * @param orientation
	 *            画面方向
	 */
	private final void applyTopParentLayout(VKeyTouchListenerData data,
			String orientation) {
		// Looks in the data database for a saved layout of this top parent under keyIndex and the
		// given orientation, and if one is found replaces its layout params. Only the built-in key
		// paths call this.
		Cursor tmp = null;
		try {
			// クエリを構成（マッチングするLayout）
			String SELECT = new StringBuilder(
					star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 65))
					.append(keyIndex)
					.toString();
			SELECT = new StringBuilder(SELECT)
					.append(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
							783))
					.append(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
							1891)).append(EMPTY_TEXT)
					.append(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
							12))
					.toString();
			SELECT = new StringBuilder(SELECT)
					.append(com.ixrilia.zc.ui.State.subSequence(6,
							EMPTY_TEXT))
					.append(com.ixrilia.zc.ui.State.subSequence(935,
							EMPTY_TEXT)).append(EMPTY_TEXT)
					.append(data.Id_TopParent).toString();
			SELECT = new StringBuilder(SELECT)
					.append(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
							4))
					.append(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
							208)).append(EMPTY_TEXT)
					.append(EMPTY_TEXT).append(orientation)
					.append(EMPTY_TEXT_2).toString();

			// 検索を行う
			tmp = dataDatabase.queryTable(dataDb, SELECT);
			// Any exception leaves the view's existing layout untouched.
			if (tmp != null && tmp.getCount() != 0) {
				// The view keeps its current width and height; only the stored alignment rules and
				// margins change, and gravity 0 adds no default rule.
				tmp.moveToFirst();
				// rule
				RelativeLayout.LayoutParams lp = buildRuleParams(tmp,
						data.TopParentView.getLayoutParams().width,
						data.TopParentView.getLayoutParams().height, 0);
				// margin
				MarginSize ms = readMargins(tmp);
				lp.setMargins(ms.left, ms.top, ms.right, ms.bottom);
				// 変更
				data.TopParentView.setLayoutParams(lp);
			}
		} catch (Exception e) {
			// 何もしない
		} finally {
			if (tmp != null) {
				tmp.close();
			}
		}
	}

	/**
	 * 分岐用＞RelativeLayout選択
	 * 
	 * @param context
	 *            コンテキスト
	 * @param c
	 *            カーソル
	 * @param p_topid
	 *            Top要素ID
	 * @param parentview
	 *            親View
	 * @param parentid
	 *            親ID
	 * @param vkData
	 *            キーデータ
	 * @return 生成したRelativeLayout
	 */
	private final RelativeLayout buildRelativeLayout(Context context,
			Cursor c, String p_topid, View parentview, String parentid,
			VKeyTouchListenerData[] vkData, int linearLayoutFlag) {
		// idの取得
		String Id = c.getString(c
				.getColumnIndex(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
						1333)));

		// A top-level call passes EMPTY_TEXT as p_topid, so the layout becomes its own top parent;
		// nested calls keep the id of the outermost layout.
		String Id_TopParent = null;
		if (p_topid.equals(EMPTY_TEXT)) {
			Id_TopParent = Id;
		} else {
			Id_TopParent = p_topid;
		}

		// RelativeLayoutを生成
		RelativeLayout relativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp;
		LinearLayout.LayoutParams linearlp;
		RelativeLayout subrelativeLayout = null;
		View ParentView = null;
		// margin
		MarginSize ms = readMargins(c);

		// marginを設定
		if (linearLayoutFlag == 0) {

			// linearLayoutFlag 0 means the parent is a RelativeLayout or the top container. That
			// case gets rule-based params, which may set positionChangeFlag. 1 means the parent is
			// a LinearLayout.
			lp = buildLayoutParams(c, 1);
			lp.setMargins(ms.left, ms.top, ms.right, ms.bottom);
			relativeLayout.setLayoutParams(lp);
		} else {
			linearlp = buildLinearParams(c);
			linearlp.setMargins(ms.left, ms.top, ms.right, ms.bottom);
			relativeLayout.setLayoutParams(linearlp);
		}
		// Id.hashCode() becomes the view id, so buildLayoutParams can aim ABOVE, BELOW, LEFT_OF
		// and RIGHT_OF rules at a sibling by hashing the same Id string.
		relativeLayout.setId(Id.hashCode());
		relativeLayout.setBackgroundDrawable(null);

		// 背景画像を取得
		BitmapDrawable paint = loadDrawable(c);

		// 最上位の場合は背景枠を生成
		if (parentview == null) {
			// Outside position-change mode wrapWithFrame returns null, and children then go
			// straight into relativeLayout.
			subrelativeLayout = (RelativeLayout) wrapWithFrame(relativeLayout);
			ParentView = relativeLayout;
		} else {
			ParentView = parentview;
		}

		// 子要素が続く間処理
		for (cursorIndex = cursorIndex + 1; cursorIndex < c.getCount(); cursorIndex++) {
			// 次のデータを取得
			c.moveToNext();

			// IDにより判断
			String Id_Parent = c.getString(c
					.getColumnIndex(com.ixrilia.zc.ui.State.subSequence(1271,
							EMPTY_TEXT)));
			// Rows must come in pre-order, with each layout followed directly by its descendants.
			// Take rows A, B (parent A), C (parent B), D (parent A), E. A takes B, B takes C and
			// backs off at D, A takes D and backs off at E, and buildKeys then moves on to E.
			if (Id_Parent.equals(Id)) {
				String separate = c
						.getString(c
								.getColumnIndex(star_on_androidStrings.regionMatches(
										EMPTY_TEXT_2, 385)));
				// Children of a RelativeLayout are built with flag 0, so they get RelativeLayout
				// params.
				if (separate
						.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
								5))) {
					// RelativeLayout
					RelativeLayout childRelativeLayout = buildRelativeLayout(context, c,
							Id_TopParent, ParentView, Id_Parent, vkData, 0);
					if (childRelativeLayout != null) {
						if (subrelativeLayout != null)
							subrelativeLayout.addView(childRelativeLayout);
						else
							relativeLayout.addView(childRelativeLayout);
					}
				} else if (separate
						.equals(com.ixrilia.zc.ui.State.subSequence(595,
								EMPTY_TEXT))) {
					// LinearLayout
					LinearLayout subLinearLayout = buildLinearLayout(context, c,
							Id_TopParent, ParentView, Id_Parent, vkData, 0);
					if (subLinearLayout != null) {
						if (subrelativeLayout != null)
							subrelativeLayout.addView(subLinearLayout);
						else
							relativeLayout.addView(subLinearLayout);
					}

				} else if (separate
						.equals(com.ixrilia.zc.ui.State.subSequence(1045,
								EMPTY_TEXT))) {
					// Button
					Button button = buildButton(context, c, Id_Parent, vkData);
					if (button != null) {
						// buildButtonでは取得できない情報を追加で保持
						vkData[buttonIndex].Image_PasteView = relativeLayout;
						// buttonIndex still points at the slot that buildButton has just filled.
						vkData[buttonIndex].Id_TopParent = Id_TopParent;
						vkData[buttonIndex].TopParentView = ParentView;
						// 背景画像があれば、背景画像を優先する
						if (paint != null) {
							// The layout's background replaces the button's release image, so the
							// layout background shows while the key is up.
							vkData[buttonIndex].Image_KeyRelease = paint;
						}
						// isMultiLayer records whether the current top-level layout used relative
						// anchors.
						vkData[buttonIndex].isMultiLayer = positionChangeFlag;
						if (subrelativeLayout != null)
							subrelativeLayout.addView(button);
						else
							relativeLayout.addView(button);
					}
				}
			} else {
				// 子要素でなければ1個戻す
				c.moveToPrevious();
				// Stepping back one row leaves the cursor on the last consumed row, so the
				// caller's moveToNext lands on the row just rejected.
				cursorIndex = cursorIndex - 1;
				break;
			}
		}

		// 背景
		if (paint != null) {
			// The background is set after the children are added; a null image leaves the
			// background cleared.
			relativeLayout.setBackgroundDrawable(paint);
		}

		// 背景枠
		if (subrelativeLayout != null) {
			// The frame is added last, so it is drawn over the children it holds.
			relativeLayout.addView(subrelativeLayout);
		}

		return relativeLayout;
	}

	/**
	 * 分岐用＞LinearLayout選択
	 * 
	 * @param context
	 *            コンテキスト
	 * @param c
	 *            カーソル
	 * @param p_topid
	 *            Top要素ID
	 * @param parentview
	 *            親View
	 * @param parentid
	 *            親ID
	 * @param vkData
	 *            キーデータ
	 * @return 生成したLinearLayout
	 */
	private final LinearLayout buildLinearLayout(Context context, Cursor c,
			String p_topid, View parentview, String parentid,
			VKeyTouchListenerData[] vkData, int linearLayoutFlag) {
		// idの取得
		String Id = c.getString(c.getColumnIndex(com.ixrilia.zc.ui.State
				.subSequence(7, EMPTY_TEXT)));

		// Same top-parent rule as in buildRelativeLayout.
		String Id_TopParent = null;
		if (p_topid.equals(EMPTY_TEXT)) {
			Id_TopParent = Id;
		} else {
			Id_TopParent = p_topid;
		}

		// LinearLayoutを生成
		LinearLayout linearLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams lp;
		LinearLayout.LayoutParams linearlp;

		LinearLayout subLinearLayout = null;
		View ParentView = null;
		// margin
		MarginSize ms = readMargins(c);

		// marginを設定
		if (linearLayoutFlag == 0) {

			// The flag works as in buildRelativeLayout and chooses the params type of the parent
			// container.
			lp = buildLayoutParams(c, 1);
			lp.setMargins(ms.left, ms.top, ms.right, ms.bottom);
			linearLayout.setLayoutParams(lp);
		} else {
			linearlp = buildLinearParams(c);
			linearlp.setMargins(ms.left, ms.top, ms.right, ms.bottom);
			linearLayout.setLayoutParams(linearlp);
		}
		// The hashed Id lets sibling anchor rules find this layout.
		linearLayout.setId(Id.hashCode());
		linearLayout.setBackgroundDrawable(null);

		// orientationを取得・設定
		String layout = c.getString(c
				.getColumnIndex(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
						5)));
		// One value gives VERTICAL and another HORIZONTAL; anything else keeps LinearLayout's
		// default.
		if (layout.equals(com.ixrilia.zc.ui.State.subSequence(6, EMPTY_TEXT))) {
			linearLayout.setOrientation(LinearLayout.VERTICAL);
		} else if (layout.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
				-27))) {
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		}

		// 最上位の場合は背景枠を生成
		if (parentview == null) {
			subLinearLayout = (LinearLayout) wrapWithFrame(linearLayout);
			ParentView = linearLayout;
		} else {
			ParentView = parentview;
		}

		// 子要素が続く間処理
		for (cursorIndex = cursorIndex + 1; cursorIndex < c.getCount(); cursorIndex++) {
			// 次のデータを取得
			c.moveToNext();

			// IDにより判断
			String Id_Parent = c.getString(c
					.getColumnIndex(star_on_androidStrings.regionMatches(
							EMPTY_TEXT_2, 6)));
			// Rows are consumed in pre-order as in buildRelativeLayout. Children here are built
			// with flag 1, so they get LinearLayout params.
			if (Id_Parent.equals(Id)) {
				String separate = c
						.getString(c
								.getColumnIndex(com.ixrilia.zc.ui.State.subSequence(
																		-51,
																		EMPTY_TEXT)));
				if (separate
						.equals(com.ixrilia.zc.ui.State.subSequence(
								5, EMPTY_TEXT))) {
					// RelativeLayout
					RelativeLayout relativeLayout = buildRelativeLayout(context,
							c, Id_TopParent, ParentView, Id_Parent, vkData, 1);
					if (relativeLayout != null) {
						if (subLinearLayout != null) {
							subLinearLayout.addView(relativeLayout);
						} else {
							linearLayout.addView(relativeLayout);
						}
					}
				} else if (separate
						.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
								5))) {
					// LinearLayout
					LinearLayout linearLayout2 = buildLinearLayout(context, c,
							Id_TopParent, ParentView, Id_Parent, vkData, 1);
					if (linearLayout2 != null) {
						if (subLinearLayout != null) {
							subLinearLayout.addView(linearLayout2);
						} else {
							linearLayout.addView(linearLayout2);
						}
					}
				} else if (separate
						.equals(com.ixrilia.zc.ui.State.subSequence(1045,
								EMPTY_TEXT))) {
					// Button
					Button button = buildButton(context, c, Id_Parent, vkData);
					if (button != null) {
						// buildButtonでは取得できない情報を追加で保持
						vkData[buttonIndex].Image_PasteView = linearLayout;
						vkData[buttonIndex].Id_TopParent = Id_TopParent;
						vkData[buttonIndex].TopParentView = ParentView;
						vkData[buttonIndex].isMultiLayer = positionChangeFlag;
						if (subLinearLayout != null) {
							subLinearLayout.addView(button);
						} else {
							linearLayout.addView(button);
						}
					}
				}
			} else {
				// 子要素でなければ1個戻す
				c.moveToPrevious();
				// Stepping back lets the caller's next moveToNext read the rejected row.
				cursorIndex = cursorIndex - 1;
				break;
			}
		}
		if (subLinearLayout != null) {
			// The frame is added last, after all children.
			linearLayout.addView(subLinearLayout);
		}
		return linearLayout;
	}

	/**
	 * 分岐用＞Button選択
	 * 
	 * @param context
	 *            コンテキスト
	 * @param c
	 *            カーソル
	 * @param parentid
	 *            親ID
	 * @param vkData
	 *            キーデータ
	 * @return 生成したButton（未定義のIdの場合はnull）
	 */
	private final Button buildButton(Context context, Cursor c,
			String parentid, VKeyTouchListenerData[] vkData) {
		// buttonを生成
		Button button = new Button(context);
		// buttonIndex is incremented first, so slot 0 is never used for database buttons, and the
		// callers reach the new slot through the same counter.
		buttonIndex++;
		vkData[buttonIndex] = new VKeyTouchListenerData();
		button.setBackgroundDrawable(null);
		button.setPadding(0, 0, 0, 0);

		// idとアクション設定
		String Id = c.getString(c.getColumnIndex(com.ixrilia.zc.ui.State
				.subSequence(5, EMPTY_TEXT)));
		// The hashed Id lets anchor rules of other rows point at this button.
		button.setId(Id.hashCode());
		// The Id is compared with looked-up strings in order, and the first match sets the action.
		// An Id matching none makes the method return null.
		if (Id.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, -20))) {
			vkData[buttonIndex].action = ACTION_UP;
		} else if (Id
				.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 191))) {
			vkData[buttonIndex].action = ACTION_DOWN;
		} else if (Id.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 5))) {
			vkData[buttonIndex].action = ACTION_LEFT;
		} else if (Id.equals(com.ixrilia.zc.ui.State.subSequence(-35,
				EMPTY_TEXT))) {
			vkData[buttonIndex].action = ACTION_RIGHT;
		} else if (Id
				.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 567))) {
			// 2個目は拡張キーとする
			if (actionUsed[0]) {
				vkData[buttonIndex].action = ACTION_UP_LEFT_EX;
			} else {
				vkData[buttonIndex].action = ACTION_UP_LEFT;
				actionUsed[0] = true;
			}
		} else if (Id
				.equals(com.ixrilia.zc.ui.State.subSequence(5, EMPTY_TEXT))) {
			if (actionUsed[1]) {
				vkData[buttonIndex].action = ACTION_UP_RIGHT_EX;
			} else {
				vkData[buttonIndex].action = ACTION_UP_RIGHT;
				actionUsed[1] = true;
			}
		} else if (Id.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
				170))) {
			if (actionUsed[2]) {
				vkData[buttonIndex].action = ACTION_DOWN_LEFT_EX;
			} else {
				vkData[buttonIndex].action = ACTION_DOWN_LEFT;
				actionUsed[2] = true;
			}
		} else if (Id.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 55))) {
			if (actionUsed[3]) {
				vkData[buttonIndex].action = ACTION_DOWN_RIGHT_EX;
			} else {
				vkData[buttonIndex].action = ACTION_DOWN_RIGHT;
				actionUsed[3] = true;
			}
		} else if (Id.equals(com.ixrilia.zc.ui.State.subSequence(1947,
				EMPTY_TEXT))) {
			vkData[buttonIndex].action = ACTION_FIRE;
			// FIRE, FIRE2 and SOFTKEY1 to 4 register in softKeyButtons slots 0 to 5 so that labels
			// can be set on them.
			softKeyButtons[0] = button;
		} else if (Id.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, -39))) {
			vkData[buttonIndex].action = ACTION_SOFTKEY1;
			softKeyButtons[2] = button;
		} else if (Id.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 5))) {
			vkData[buttonIndex].action = ACTION_SOFTKEY2;
			softKeyButtons[3] = button;
		} else if (Id
				.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 118))) {
			vkData[buttonIndex].action = ACTION_SOFTKEY3;
			softKeyButtons[4] = button;
		} else if (Id
				.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 305))) {
			vkData[buttonIndex].action = ACTION_SOFTKEY4;
			softKeyButtons[5] = button;
		} else if (Id.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 6))) {
			vkData[buttonIndex].action = ACTION_NUM0;
		} else if (Id
				.equals(com.ixrilia.zc.ui.State.subSequence(76, EMPTY_TEXT))) {
			vkData[buttonIndex].action = ACTION_NUM1;
		} else if (Id.equals(com.ixrilia.zc.ui.State.subSequence(103,
				EMPTY_TEXT))) {
			vkData[buttonIndex].action = ACTION_NUM2;
		} else if (Id.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, -23))) {
			vkData[buttonIndex].action = ACTION_NUM3;
		} else if (Id
				.equals(com.ixrilia.zc.ui.State.subSequence(1881, EMPTY_TEXT))) {
			vkData[buttonIndex].action = ACTION_NUM4;
		} else if (Id
				.equals(com.ixrilia.zc.ui.State.subSequence(1681, EMPTY_TEXT))) {
			vkData[buttonIndex].action = ACTION_NUM5;
		} else if (Id.equals(com.ixrilia.zc.ui.State.subSequence(3, EMPTY_TEXT))) {
			vkData[buttonIndex].action = ACTION_NUM6;
		} else if (Id.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 45))) {
			vkData[buttonIndex].action = ACTION_NUM7;
		} else if (Id.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 6))) {
			vkData[buttonIndex].action = ACTION_NUM8;
		} else if (Id
				.equals(com.ixrilia.zc.ui.State.subSequence(-100, EMPTY_TEXT))) {
			vkData[buttonIndex].action = ACTION_NUM9;
		} else if (Id
				.equals(com.ixrilia.zc.ui.State.subSequence(5, EMPTY_TEXT))) {
			vkData[buttonIndex].action = ACTION_ASTERISK;
		} else if (Id.equals(com.ixrilia.zc.ui.State.subSequence(343,
				EMPTY_TEXT))) {
			vkData[buttonIndex].action = ACTION_SHARP;
		} else if (Id.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 5))) {
			vkData[buttonIndex].action = ACTION_FIRE2;
			softKeyButtons[1] = button;
		} else if (Id.equals(com.ixrilia.zc.ui.State.subSequence(41, EMPTY_TEXT))) {
			vkData[buttonIndex].action = ACTION_CLEAR;
		} else if (Id.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 5))) {
			vkData[buttonIndex].action = ACTION_EXTRA_KEY1;
		} else if (Id.equals(com.ixrilia.zc.ui.State.subSequence(3, EMPTY_TEXT))) {
			vkData[buttonIndex].action = ACTION_EXTRA_KEY2;
		} else if (Id.equals(com.ixrilia.zc.ui.State.subSequence(6, EMPTY_TEXT))) {
			vkData[buttonIndex].action = ACTION_EXTRA_KEY3;
		} else if (Id
				.equals(com.ixrilia.zc.ui.State.subSequence(64, EMPTY_TEXT))) {
			vkData[buttonIndex].action = ACTION_EXTRA_KEY4;
		} else if (Id
				.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 60))) {
			vkData[buttonIndex].action = ACTION_EXTRA_KEY5;
		} else if (Id
				.equals(com.ixrilia.zc.ui.State.subSequence(42, EMPTY_TEXT))) {
			vkData[buttonIndex].action = ACTION_EXTRA_KEY6;
		} else if (Id
				.equals(com.ixrilia.zc.ui.State.subSequence(110, EMPTY_TEXT))) {
			vkData[buttonIndex].action = ACTION_EXTRA_KEY7;
		} else if (Id.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 3))) {
			vkData[buttonIndex].action = ACTION_EXTRA_KEY8;
		} else if (Id.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 4))) {
			vkData[buttonIndex].action = ACTION_EXTRA_KEY9;
		} else if (Id.equals(com.ixrilia.zc.ui.State.subSequence(6, EMPTY_TEXT))) {
			vkData[buttonIndex].action = ACTION_EXTRA_KEY10;
		} else if (Id.equals(com.ixrilia.zc.ui.State.subSequence(33, EMPTY_TEXT))) {
			vkData[buttonIndex].action = ACTION_EXTRA_KEY11;
		} else if (Id.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 5))) {
			vkData[buttonIndex].action = ACTION_EXTRA_KEY12;
		} else {
			// 未定義
			return null;
		}

		// The hit margin follows the action: soft keys and every code from CLEAR on get 10, while
		// arrows, fire and numeric keys get 0.
		vkData[buttonIndex].hitMargin = KEY_HIT_MARGINS[vkData[buttonIndex].action];

		// is_base is 0, so anchors on a button never set positionChangeFlag.
		RelativeLayout.LayoutParams lp = buildLayoutParams(c, 0);

		// 背景画像を設定
		BitmapDrawable paint = loadDrawable(c);
		// When the row leaves a dimension as WRAP_CONTENT, the image's minimum size is used
		// instead.
		if (paint != null) {
			// 背景画像での自動サイズ調整
			if (lp.width == RelativeLayout.LayoutParams.WRAP_CONTENT) {
				lp.width = paint.getMinimumWidth();

			}
			if (lp.height == RelativeLayout.LayoutParams.WRAP_CONTENT) {
				lp.height = paint.getMinimumHeight();

			}
		}

		// 文字列を設定
		String Text = c.getString(c.getColumnIndex(com.ixrilia.zc.ui.State
				.subSequence(15, EMPTY_TEXT)));
		// The Button keeps its own text when the row's text is empty.
		if (!Text.equals(EMPTY_TEXT)) {
			button.setText(Text);
		}

		// 色を設定
		String TextColor = c.getString(c
				.getColumnIndex(com.ixrilia.zc.ui.State.subSequence(2835,
						EMPTY_TEXT)));
		// Only '#RRGGBB' strings are applied, with the alpha byte forced to 0xff: '#00FF00' gives
		// 0xff00ff00.
		if (!TextColor.equals(EMPTY_TEXT)
				&& !TextColor.equals(EMPTY_TEXT) && TextColor.length() == 7 && TextColor.charAt(0) == '#') {
			int color = parseHexColor(TextColor, 1);
			button.setTextColor(0xff000000 | color);
		}

		// サイズを変更
		int textSize = readTextSize(c, com.ixrilia.zc.ui.State.subSequence(
				-20, EMPTY_TEXT));
		// 0 keeps the Button's default text size.
		if (textSize != 0) {
			button.setTextSize(textSize);
		}

		// Margins are set last, on params that may already carry the image size.
		MarginSize ms = readMargins(c);
		lp.setMargins(ms.left, ms.top, ms.right, ms.bottom);
		button.setLayoutParams(lp);

		// 内容をバッファに保持
		vkData[buttonIndex].context = context;
		vkData[buttonIndex].Id = Id;
		vkData[buttonIndex].Id_Parent = parentid;
		vkData[buttonIndex].Button = button;
		// The row's image is the pressed image. The layout builders may set the release image and
		// the top-parent fields.
		vkData[buttonIndex].Image_KeyPress = paint;

		// Note:TopParent/ParentViewは呼出し元で登録すること
		return button;
	}

	/**
	 * Decodes image bytes in two passes. The first reads only the bounds to choose a sample size
	 * that keeps the long side near 1024 or below.
	 */
	private final Bitmap decodeSampledBitmap(byte[] data) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);

		int rawWidth = options.outWidth;
		int rawHeight = options.outHeight;
		int REQUIRED_SIZE = 1024;
		// 長辺が1024を超える場合は縮小して読み込む
		if (REQUIRED_SIZE < Math.max(rawWidth, rawHeight)) {
			// inSampleSize is the long side / 1024 + 1: 3000 gives 3, 2048 gives 3 and 1500 gives
			// 2, while exactly 1024 is not reduced.
			options.inSampleSize = Math.max(rawWidth, rawHeight)
					/ REQUIRED_SIZE + 1;
		}
		// The second pass decodes the pixels with the chosen sample size.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * Drawableを生成する。
	 * 
	 * @param c
	 *            カーソル
	 * @return 生成したDrawable
	 */
	private final BitmapDrawable loadDrawable(Cursor c) {
		BitmapDrawable paint = null;
		String name = c.getString(c.getColumnIndex(star_on_androidStrings
				.regionMatches(EMPTY_TEXT_2, -48)));
		byte[] obj = c.getBlob(c.getColumnIndex(com.ixrilia.zc.ui.State
				.subSequence(4, EMPTY_TEXT)));
		// A null name gives null whatever the blob holds.
		if (name != null) {
			// A missing blob, or one of at most 1 byte, falls back to a bundled resource whose
			// name matches KEY_NAMES at an index EMPTY_INTS_B also covers; no match gives null.
			if (obj == null || 1 >= obj.length) {
				// 画像データがなければ名前からリソースを探す
				for (int i = 0; i < KEY_NAMES.length; i++) {
					if (name.equals(KEY_NAMES[i]) && i < EMPTY_INTS_B.length) {
						paint = (BitmapDrawable) player.getApplication().getResources()
								.getDrawable(EMPTY_INTS_B[i]);
						paint.setTargetDensity(DisplayMetrics.DENSITY_DEFAULT);
						return paint;
					}
				}
				return null;
			} else {
				try {
					// 同じ画像が登録されている場合は再利用
					if (bitmapCache.containsKey(name)) {
						Bitmap image = bitmapCache.get(name);
						paint = new BitmapDrawable(image);
						paint.setTargetDensity(player.getResources()
								.getDisplayMetrics());
					} else {
						// 保持・画像登録
						Bitmap image = decodeSampledBitmap(obj);
						// Hashtable rejects null values, so if decoding returns null this put
						// throws and the catch returns null.
						bitmapCache.put(name, image);
						paint = new BitmapDrawable(image);
						// Decoded bitmaps target the screen's display metrics, while bundled
						// resources target the default density.
						paint.setTargetDensity(player.getResources()
								.getDisplayMetrics());
					}
				} catch (Exception e) {
					paint = null;
				}
			}
		}
		return paint;
	}

	/**
	 * Reads the leading decimal digits and stops at the first non-digit: '18px' gives 18, and 'px'
	 * or an empty string gives 0. Signs are not read and overflow is not checked.
	 */
	private static int parseLeadingInt(String _str) {
		int cur = 0;
		int len = _str.length();
		int ret = 0;
		while (cur < len) {
			char ch = _str.charAt(cur++);
			if ('0' <= ch && ch <= '9') {
				ret *= 10;
				ret += ch - '0';
			} else {
				break;
			}
		}
		return ret;
	}

	/**
	 * RelativeLayout.LayoutParamsを生成する。
	 * 
	 * @param c
	 *            カーソル
	 * @param width
	 *            横幅
	 * @param height
	 *            縦幅
	 * @param gravity
	 *            ルール未指定時の位置指定値
	 */
	private final RelativeLayout.LayoutParams buildRuleParams(Cursor c,
			int width, int height, int gravity) {
		// Builds params of the given size from six rule columns read into top, bottom, left,
		// right, centerHorizontal and centerVertical. Each rule is added when its column holds one
		// of two accepted strings.
		RelativeLayout.LayoutParams ret;
		// Type
		String top = c.getString(c.getColumnIndex(star_on_androidStrings
				.regionMatches(EMPTY_TEXT_2, 3)));
		String bottom = c.getString(c.getColumnIndex(star_on_androidStrings
				.regionMatches(EMPTY_TEXT_2, -35)));
		String left = c.getString(c.getColumnIndex(star_on_androidStrings
				.regionMatches(EMPTY_TEXT_2, -18)));
		String right = c.getString(c.getColumnIndex(star_on_androidStrings
				.regionMatches(EMPTY_TEXT_2, 3)));
		String centerHorizontal = c.getString(c.getColumnIndex(com.ixrilia.zc.ui.State
				.subSequence(5, EMPTY_TEXT)));
		String centerVertical = c.getString(c.getColumnIndex(star_on_androidStrings
				.regionMatches(EMPTY_TEXT_2, 741)));

		// Width,Heightを設定
		ret = new RelativeLayout.LayoutParams(width, height);

		// Each direction is handled on its own: rules from the row come first, and the gravity
		// byte is used only if none applied. Several rules from the row in one direction can be
		// added together.
		boolean isVerticalRuleSet = false;

		// Vertical
		if (top.equals(com.ixrilia.zc.ui.State.subSequence(3, EMPTY_TEXT))
				|| top.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 29))) {
			ret.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			isVerticalRuleSet = true;
		}

		if (bottom.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 3135))
				|| bottom.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
						175))) {
			ret.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			isVerticalRuleSet = true;
		}

		if (centerVertical
				.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 62))
				|| centerVertical.equals(com.ixrilia.zc.ui.State.subSequence(
						160, EMPTY_TEXT))) {
			ret.addRule(RelativeLayout.CENTER_VERTICAL);
			isVerticalRuleSet = true;
		}

		if (!isVerticalRuleSet) {
			// Low byte of gravity: 17 is top, 33 bottom and 49 centre; 0 or any other value adds
			// nothing.
			switch (gravity & 0xFF) {
			case GRAVITY_TOP:
				ret.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
			case GRAVITY_BOTTOM:
				ret.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				break;
			case GRAVITY_CENTER_VERTICAL:
				ret.addRule(RelativeLayout.CENTER_VERTICAL);
				break;
			default:
				break;
			}
		}

		boolean isHorizontalRuleSet = false;

		// Horizontal
		if (left.equals(com.ixrilia.zc.ui.State.subSequence(345, EMPTY_TEXT))
				|| left.equals(com.ixrilia.zc.ui.State.subSequence(1365,
						EMPTY_TEXT))) {
			ret.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			isHorizontalRuleSet = true;
		}

		if (right.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2, 4))
				|| right.equals(star_on_androidStrings
						.regionMatches(EMPTY_TEXT_2, 4))) {
			ret.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			isHorizontalRuleSet = true;
		}

		if (centerHorizontal.equals(star_on_androidStrings.regionMatches(
				EMPTY_TEXT_2, 945))
				|| centerHorizontal.equals(com.ixrilia.zc.ui.State.subSequence(
						5, EMPTY_TEXT))) {
			ret.addRule(RelativeLayout.CENTER_HORIZONTAL);
			isHorizontalRuleSet = true;
		}

		if (!isHorizontalRuleSet) {
			// Second byte of gravity: 4352 is left, 8448 right and 12544 centre.
			switch (gravity & 0xFF00) {
			case GRAVITY_LEFT:
				ret.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			case GRAVITY_RIGHT:
				ret.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			case GRAVITY_CENTER_HORIZONTAL:
				ret.addRule(RelativeLayout.CENTER_HORIZONTAL);
				break;
			default:
				break;
			}
		}

		return ret;
	}

	/**
	 * 指定カラムからサイズを読み取る。
	 * 
	 * @param c
	 *            カーソル
	 * @param type
	 *            カラム名
	 */
	private final int readDimension(Cursor c, String type) {
		// Returns 0 unless the value matches a keyword or a unit suffix, so sizes that cannot be
		// read become 0.
		int ret = 0;
		String string = c.getString(c.getColumnIndex(type));
		// One keyword means FILL_PARENT, but only for two particular column names; for other
		// columns it yields 0.
		if (string.equals(com.ixrilia.zc.ui.State.subSequence(3, EMPTY_TEXT))) {
			// FILL_PARENTとするかはカラムにより異なる
			if (type.equals(com.ixrilia.zc.ui.State.subSequence(215,
					EMPTY_TEXT))
					|| type.equals(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
							-49)))
				ret = RelativeLayout.LayoutParams.FILL_PARENT;

		} else if (string.equals(com.ixrilia.zc.ui.State.subSequence(1891,
				EMPTY_TEXT))) {
			// Another keyword means WRAP_CONTENT, again only for two column names.
			if (type.equals(com.ixrilia.zc.ui.State.subSequence(38, EMPTY_TEXT))
					|| type.equals(com.ixrilia.zc.ui.State.subSequence(114,
							EMPTY_TEXT)))
				ret = RelativeLayout.LayoutParams.WRAP_CONTENT;

		} else if (string.endsWith(star_on_androidStrings.regionMatches(
				EMPTY_TEXT_2, 209))) {
			// For this suffix the last two characters are removed and the number is multiplied by
			// density and truncated. With density 1.5, '10' plus suffix gives 15 and '15' gives
			// 22.
			float density = player.getResources().getDisplayMetrics().density;
			String value = string.substring(0, string.length() - 2);
			try {
				ret = (int) (Integer.valueOf(value).intValue() * density);
			} catch (NumberFormatException e) {
				// 変換不可の場合は無視
			}
		} else if (string.endsWith(star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
				5))) {
			float density = player.getResources().getDisplayMetrics().density;
			// For this suffix three characters are removed before scaling by density.
			String value = string.substring(0, string.length() - 3);
			try {
				ret = (int) (Integer.valueOf(value).intValue() * density);
			} catch (NumberFormatException e) {
				// 変換不可の場合は無視
			}
		} else if (string.endsWith(com.ixrilia.zc.ui.State.subSequence(-90,
				EMPTY_TEXT))) {
			// This suffix scales by scaledDensity, which also reflects the user's font size
			// setting.
			float density = player.getResources().getDisplayMetrics().scaledDensity;
			String value = string.substring(0, string.length() - 2);
			try {
				ret = (int) (Integer.valueOf(value).intValue() * density);
			} catch (NumberFormatException e) {
				// 変換不可の場合は無視
			}
		} else if (string.endsWith(star_on_androidStrings
				.regionMatches(EMPTY_TEXT_2, 60))) {
			// Factor 1: the number is used unchanged as pixels.
			float density = 1;
			String value = string.substring(0, string.length() - 2);
			try {
				ret = (int) (Integer.valueOf(value).intValue() * density);
			} catch (NumberFormatException e) {
				// 変換不可の場合は無視
			}
		}

		return ret;
	}

	/**
	 * TextSizeを読み込む。
	 * 
	 * @param c
	 *            カーソル
	 * @param type
	 *            カラム名
	 */
	private final int readTextSize(Cursor c, String type) {
		int ret;
		String string = c.getString(c.getColumnIndex(type));
		float density;
		// For three suffixes the factor is 1; any other value is divided by scaledDensity.
		// setTextSize(float) takes sp, so 30 with scaledDensity 1.5 becomes 20 sp and is drawn 30
		// pixels high.
		if (string.endsWith(com.ixrilia.zc.ui.State.subSequence(-32, EMPTY_TEXT))) {
			density = 1;
		} else if (string.endsWith(com.ixrilia.zc.ui.State.subSequence(88,
				EMPTY_TEXT))) {
			density = 1;
		} else if (string.endsWith(com.ixrilia.zc.ui.State.subSequence(6,
				EMPTY_TEXT))) {
			density = 1;
		} else {
			density = player.getResources().getDisplayMetrics().scaledDensity;
		}
		// The result is truncated: 25 / 1.5 = 16.67 gives 16. A value without leading digits gives
		// 0, which buildButton treats as keeping the default size.
		ret = (int) (parseLeadingInt(string) / density);

		return ret;
	}

	/**
	 * RelativeLayout.LayoutParamsを生成する。
	 * 
	 * @param c
	 *            カーソル
	 * @param is_base
	 *            1なら相対位置指定時に位置変更データ利用フラグを立てる
	 */
	private final RelativeLayout.LayoutParams buildLayoutParams(Cursor c,
			int is_base) {
		// Width/Height設定を取得
		int width = readDimension(c, star_on_androidStrings.regionMatches(
				EMPTY_TEXT_2, 5));
		int height = readDimension(c, com.ixrilia.zc.ui.State.subSequence(6,
				EMPTY_TEXT));

		// Gravity 0 means only the row's own alignment rules apply.
		RelativeLayout.LayoutParams lp = buildRuleParams(c, width, height, 0);

		String anchorAbove = c
				.getString(c
						.getColumnIndex(com.ixrilia.zc.ui.State.subSequence(
								-24, EMPTY_TEXT)));
		// An anchor names another element's Id. Hashing it matches the setId(Id.hashCode()) of the
		// builders, so the rule refers to that sibling.
		if (!anchorAbove.equals(EMPTY_TEXT)) {
			lp.addRule(RelativeLayout.ABOVE, anchorAbove.hashCode());
			// 相対位置指定のレイアウトがあれば、位置変更データを利用
			if (is_base == 1) {
				// Only layouts, which pass is_base 1, set positionChangeFlag.
				positionChangeFlag = true;
			}
		}
		String anchorBelow = c
				.getString(c
						.getColumnIndex(com.ixrilia.zc.ui.State.subSequence(
								17, EMPTY_TEXT)));
		if (!anchorBelow.equals(EMPTY_TEXT)) {
			lp.addRule(RelativeLayout.BELOW, anchorBelow.hashCode());
			if (is_base == 1) {
				positionChangeFlag = true;
			}
		}
		String anchorLeftOf = c
				.getString(c
						.getColumnIndex(com.ixrilia.zc.ui.State.subSequence(
								3009, EMPTY_TEXT)));
		if (!anchorLeftOf.equals(EMPTY_TEXT)) {
			lp.addRule(RelativeLayout.LEFT_OF, anchorLeftOf.hashCode());
			if (is_base == 1) {
				positionChangeFlag = true;
			}
		}
		String anchorRightOf = c
				.getString(c
						.getColumnIndex(com.ixrilia.zc.ui.State.subSequence(2,
								EMPTY_TEXT)));
		if (!anchorRightOf.equals(EMPTY_TEXT)) {
			lp.addRule(RelativeLayout.RIGHT_OF, anchorRightOf.hashCode());
			if (is_base == 1) {
				positionChangeFlag = true;
			}
		}

		return lp;
	}

	/**
	 * LinearLayout.LayoutParamsを生成する。
	 * 
	 * @param c
	 *            カーソル
	 */
	private final LinearLayout.LayoutParams buildLinearParams(Cursor c) {
		// Only width and height are read; LinearLayout params take no alignment rules.
		int width = readDimension(c, com.ixrilia.zc.ui.State.subSequence(12,
				EMPTY_TEXT));
		int height = readDimension(c, star_on_androidStrings.regionMatches(
				EMPTY_TEXT_2, 287));

		return new LinearLayout.LayoutParams(width, height);
	}

	/**
	 * キー選択のタイトルを読み込む。
	 */
	private final String readTitle() {
		// Three-step fallback: a first column, then a second one when the first is null or empty,
		// then a fixed string. A null cursor keeps the initial string.
		String ret = com.ixrilia.zc.ui.State.subSequence(-37, EMPTY_TEXT);

		String SELECT = new StringBuilder(
				com.ixrilia.zc.ui.State.subSequence(6, EMPTY_TEXT))
				.append(keyIndex)
				.toString();

		// 検索を行う
		Cursor c = null;
		c = database.queryTable(jarDb, SELECT);
		if (c != null) {
			try {
				c.moveToFirst();
				ret = c.getString(c
						.getColumnIndex(com.ixrilia.zc.ui.State.subSequence(-36,
								EMPTY_TEXT)));
				if (ret == null || ret.equals(EMPTY_TEXT)) {
					ret = c.getString(c.getColumnIndex(star_on_androidStrings
							.regionMatches(EMPTY_TEXT_2, -25)));
					if (ret == null || ret.equals(EMPTY_TEXT)) {
						ret = com.ixrilia.zc.ui.State.subSequence(5, EMPTY_TEXT);
					}
				}
			} catch (Exception e) {
				// 例外発生時はその時点の値を返す
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}

		return ret;
	}

	/**
	 * MarginSizeを読み込む。
	 * 
	 * @param c
	 *            カーソル
	 */
	private final MarginSize readMargins(Cursor c) {
		// Each margin goes through readDimension, so a value that cannot be read becomes 0 rather
		// than an error.
		MarginSize ms = new MarginSize();
		ms.top = readDimension(c, star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
				-55));
		ms.bottom = readDimension(c, com.ixrilia.zc.ui.State.subSequence(4,
				EMPTY_TEXT));
		ms.left = readDimension(c, star_on_androidStrings.regionMatches(EMPTY_TEXT_2,
				825));
		ms.right = readDimension(c, star_on_androidStrings
				.regionMatches(EMPTY_TEXT_2, 5));

		return ms;
	}

	private static final int[][] getKeyIdTable(int variant) {
		// Only numkey, full_land and pana_land have their own id tables. Every other variant,
		// metal and plastic ones included, uses the normal table, so the null entries are never
		// returned.
		return variant == LAYOUT_NUMKEY ? KEY_ID_TABLES[variant]
				: variant == LAYOUT_PANA_LAND ? KEY_ID_TABLES[variant]
						: variant == LAYOUT_FULL_LAND ? KEY_ID_TABLES[variant]
								: KEY_ID_TABLES[0];
	}

	private static final int[][] getKeyImageTable(int variant) {
		// Indexes directly, so variant must be between 0 and 12.
		return KEY_IMAGE_TABLES[variant];
	}

	private static int parseHexColor(String _str, int _start) {
		try {
			// Adds hex digits from _start until a non-hex character: ('#FF8800', 1) gives 0xFF8800
			// and ('#12zz', 1) gives 0x12. Digits beyond eight push the highest ones out.
			int cur = _start;
			int len = _str.length();
			int ret = 0;
			while (cur < len) {
				char ch = _str.charAt(cur++);
				if ('0' <= ch && ch <= '9') {
					ret <<= 4;
					ret += ch - '0';
				} else if ('A' <= ch && ch <= 'F') {
					ret <<= 4;
					ret += ch - 'A' + 10;
				} else if ('a' <= ch && ch <= 'f') {
					ret <<= 4;
					ret += ch - 'a' + 10;
				} else {
					break;
				}
			}

			return ret;
		} catch (IndexOutOfBoundsException e) {
			return 0;
		}
	}
}
