/*
 * Builds a demo screen in code as a singleton. init replaces the activity's content with a
 * RelativeLayout holding an info text at the top, a button area below it and a scrolling log text.
 * openPage then fills the button area from a string-array resource. The part of each entry before
 * its first underscore picks how many views share a row, and what follows becomes the label passed
 * to the click listener. init must come before openPage, log, setUserInfo and destroy, since they
 * use the views it creates. destroy resets the state so that init can run again.
 */
package com.sdk.justfordemo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DemoPageUtil {


    /**
     * Guards init: a second call is ignored until destroy clears the flag, so that call's activity
     * and listener are dropped.
     */
    private boolean inited = false;
    /**
     * Created lazily without synchronization.
     */
    private static DemoPageUtil ins;

    private Activity activity;

    private IBtnClickListener onClickListener;

    private RelativeLayout container; // 主容器

    private TextView infoText;
    private RelativeLayout btnLayout; //布局
    private TextView logText;

    private DemoPageUtil() {
    }

    public static DemoPageUtil getIns() {
        if (ins == null) {
            ins = new DemoPageUtil();
        }
        return ins;
    }

    /**
     * 初始化容器，按钮等
     */
    public void init(Activity activity, IBtnClickListener listener) {
        if (inited) {
            return;
        }

        this.activity = activity;
        this.onClickListener = listener;


        // 创建主容器
        container = new RelativeLayout(this.activity);
        // The container becomes the activity's entire content view, replacing any layout set
        // before.
        this.activity.setContentView(container);


        // 提示信息
        initInfoText();

        // 圆钮区域
        initBtnLayout();


        // 界面日志
        initLogText();

        inited = true;
    }

    /**
     * 打开一个新界面
     *
     * @param arrayName 界面按钮数组的资源名
     */
    public void openPage(String arrayName) {
        // An unknown resource name gives null, and initBtn then returns early, leaving the current
        // buttons in place.
        String[] btns = getStringArrayValue(activity, arrayName);
        initBtn(btns);
    }

    public static String[] getStringArrayValue(Context ctx, String resId) {
        int id;
        // getIdentifier returns 0 when no array with that name exists in the app's package.
        id = ctx.getResources().getIdentifier(resId, "array",
                ctx.getPackageName());
        if (id != 0) {
            return ctx.getResources().getStringArray(id);
        } else {
            return null;
        }
    }

    public void log(String text) {
        // Each entry is prefixed with a newline, so even the first one starts on a new line.
        logText.append("\n" + text);
    }

    public void setUserInfo(String text) {
        infoText.setText(text);
    }

    /**
     * Must follow init, because it dereferences container and btnLayout. The activity keeps the
     * now-empty container as its content view.
     */
    public void destroy() {
        inited = false;
        activity = null;
        onClickListener = null;

        container.removeAllViews();
        container = null;

        infoText = null;

        btnLayout.removeAllViews();
        btnLayout = null;

        logText = null;
    }

    // 提示信息
    private void initInfoText() {

        // 创建布局
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.leftMargin = 10;
        lp.topMargin = 20;

        // 创建文本
        infoText = new TextView(activity);
        // A generated id is required so that the button area can be anchored below this view.
        infoText.setId(View.generateViewId());
        infoText.setTextColor(Color.BLACK);
        // Lets text longer than the view's height scroll inside it.
        infoText.setMovementMethod(ScrollingMovementMethod.getInstance());
        infoText.setTextIsSelectable(true);

        container.addView(infoText, lp);
    }

    // 圆钮区域
    private void initBtnLayout() {

        // 创建布局
        btnLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // BELOW refers to infoText's id, so initInfoText must run before this method.
        lp.addRule(RelativeLayout.BELOW, infoText.getId());

        container.addView(btnLayout, lp);
    }

    // 界面日志
    private void initLogText() {

        int width = getWidth();
        int height = getHeight();

        boolean isHorizontal = true;

        if (width <= height) {
            // 竖屏
            isHorizontal = false;
        }


        // Heights scale against a 1920-pixel-wide reference. For example, a 1080-wide portrait
        // screen gives scale 0.5625 and a log height of 787. A 2340x1080 landscape screen gives
        // scale 1.21875 and a height of 731.
        float scale = width / 1920.0f;
        int h = (int) (1400.0f * scale);

        if (isHorizontal) {
            h = (int) (600.0f * scale);
        }

        {
            // 创建布局
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    width - 20,
                    h);

            // 日志说明
            {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.leftMargin = 10;
                lp.bottomMargin = 100;
            }

            // 创建文本
            {
                logText = new TextView(activity);
                logText.setTextColor(Color.BLACK);
                logText.setMovementMethod(ScrollingMovementMethod.getInstance());
                logText.setTextIsSelectable(true);

                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                        width - 20,
                        h + 40);
                lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp2.leftMargin = 10;
                lp2.bottomMargin = 100;
                // In landscape the log is not bottom-aligned; it is placed 1200 pixels from the
                // left and 200 from the top of the container.
                if (isHorizontal) {
                    lp = new RelativeLayout.LayoutParams(
                            width - 20,
                            h);
                    lp.leftMargin = 1200;
                    lp.topMargin = 200;

                    lp2 = new RelativeLayout.LayoutParams(
                            width - 20,
                            h);
                    lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp2.leftMargin = 1200;
                    lp2.topMargin = -100;
                }

                container.addView(logText, lp);
            }
        }
    }

    /**
     * 按按钮数组重建按钮区域
     */
    private void initBtn(final String[] btns) {
        // A null array means the resource lookup failed, and the existing views are kept.
        if (btns == null) {
            return;
        }

        // This starting value is overwritten by the scaled offset below.
        int offset = 100;
        int width = getWidth();
        int height = getHeight();

        // In landscape the shorter side is used as the width, so the buttons lay out as they would
        // in portrait.
        if (width > height) {
            // 横屏
            width = height;
        }

        // For a width of 1080: button height 112, offset 5 and row gap 8. A "double" button is
        // then (1080-15)/2 = 532 wide.
        float scale = width / 1920.0f;
        int defaultHeight = (int) (200.0f * scale);
        int defaultOffset = (int) (10.0f * scale);
        int defaultSpace = (int) (15.0f * scale);
        int viewWidth = defaultHeight;
        offset = defaultOffset;

        int eachLineSize = 0;

        final Button[] buttons = new Button[btns.length];
        //清空子视图
        btnLayout.removeAllViews();

        int countInRow = 0;
        int startX = 0;
        int startY = 0;
        for (int i = 0; i < btns.length; i++) {
            final String btnName = btns[i];
            final String btnRealName = getBtnRealName(btnName);
            // countInRow counts the views in the current row. A prefix that is not recognized sets
            // eachLineSize to 0, which countInRow (at least 1 here) never equals, so such entries
            // never end a row.
            countInRow++;
            String[] nameParts = btnName.split("_");
            // Example: "double_Login" puts two views per row, each (width-3*offset)/2 wide, with
            // the label "Login".
            if ("first".equals(nameParts[0]) || "editText".equals(nameParts[0])) {
                eachLineSize = 1;
                viewWidth = width - offset * 2;
            } else if ("double".equals(nameParts[0])) {
                eachLineSize = 2;
                viewWidth = (width - offset * 3) / 2;
            } else if ("triple".equals(nameParts[0])) {
                eachLineSize = 3;
                viewWidth = (width - offset * 4) / 3;
            } else if ("quadruple".equals(nameParts[0])) {
                eachLineSize = 4;
                viewWidth = (width - offset * 5) / 4;
            } else if ("penta".equals(nameParts[0])) {
                eachLineSize = 5;
                viewWidth = (width - offset * 6) / 5;
            } else {
                eachLineSize = 0;
                viewWidth = width;
            }
            viewWidth = getBtnRealWidth(btnName, eachLineSize, offset, viewWidth);


            //添加按钮
            {
                Button btn = null;
                EditText editText = null;
                // Entries need at least two underscore-separated parts, or this index throws. Edit
                // texts use the form prefix_editText_hint or prefix_editText_number_hint, the
                // latter also restricting input to numbers.
                boolean isEditText = "editText".equals(nameParts[1]);
                if (isEditText) {
                    editText = new EditText(activity);
                    // Buttons and edit texts share ids of the form index+1000, which are unique
                    // only within one page.
                    editText.setId(i + 1000);
                    if ("number".equals(nameParts[2])) {
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        editText.setHint(nameParts[3]);
                    } else {
                        editText.setHint(nameParts[2]);
                    }
                } else {
                    buttons[i] = new Button(activity);
                    buttons[i].setId(i + 1000);
                    buttons[i].setText(btnRealName);

                    btn = buttons[i];
                    btn.setClickable(true);


                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener gets the label with its prefix removed. Entries whose
                            // full name contains 清理日志 (clear log) also empty the log after the
                            // listener returns.
                            onClickListener.onClick(activity, btnRealName);
                            if (btnName.contains("清理日志") && logText != null) {
                                logText.setText("");
                            }
                        }
                    });
                }


                if (isEditText) {
                    RelativeLayout.LayoutParams editTextParam = new RelativeLayout.LayoutParams(
                            viewWidth - 2 * offset,
                            defaultHeight
                    );
                    // Edit texts sit one offset further in on each side than a button in the same
                    // slot.
                    editTextParam.leftMargin = 2 * offset + (viewWidth + offset) * startX;
                    // Example at width 1080, where the row height is 112 and the gap is 8: the
                    // third row (startY 2) gets a top margin of 2*120+8+300 = 548.
                    editTextParam.topMargin = startY * (defaultHeight + defaultSpace) + defaultSpace + 300;
                    btnLayout.addView(editText, editTextParam);
                } else {
                    //设置按钮布局参数
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                            viewWidth,
                            defaultHeight
                    );
                    // Example: the second "double" button in a row (startX 1) gets a left margin
                    // of 5+(532+5)*1 = 542.
                    param.leftMargin = offset + (viewWidth + offset) * startX;
                    param.topMargin = startY * (defaultHeight + defaultSpace) + defaultSpace + 300;
                    btnLayout.addView(btn, param);
                }
                startX++;
            }


            // A full row resets the column and moves down one row.
            if (countInRow == eachLineSize) {
                startY++;
                countInRow = 0;
                startX = 0;
            }
        }
    }


    private String getBtnRealName(final String btnName) {
        String[] nameParts = btnName.split("_");
        // replace removes every occurrence of the prefix plus underscore, not just the first. A
        // name made only of underscores splits to an empty array and is returned unchanged.
        return nameParts.length > 0 ? btnName.replace(nameParts[0] + "_", "") : btnName;
    }

    private int getWidth() {
        // Reads the current display's pixel size each time it is called, so rotation changes are
        // reflected on the next layout.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    private int getHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Returns the computed width unchanged; the name, count and offset do not affect the result.
     */
    private int getBtnRealWidth(String name, int eachLineSize, int offset, int width) {
        return width;
    }
}
