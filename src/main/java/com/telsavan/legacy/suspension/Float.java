/*
 * Shows a draggable floating logo over the activity window that snaps to the left or right screen
 * edge. A short tap either opens an index web page or slides out a bar with three buttons, which
 * report to a static listener as ids 0, 1 and 2. init must run first to read the screen size,
 * derive the bar sizes and pick the starting edge. showFlowWindow then builds the views, adds the
 * bar (hidden) and the logo to the WindowManager, and starts a 3-second timer; close removes both
 * and stops the timer. The touch listener, clickView and the timer share isLeft, isShowing and the
 * logo's window layout params, so each reads the position the others last wrote.
 */
package com.telsavan.legacy.suspension;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sagegame.util.Res;
import com.sagegame.util.SdkUtil;
import com.xd.log.XLog;
import com.xd.properties.PropertiesUtils;
import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.core.view.ViewService;
import com.telsavan.module.floatView.FloatService;
import com.telsavan.module.floatView.FloatType;
import com.telsavan.module.floatView.WebViewType;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Float {

    /**
     * Buttons added by createButton; clickView slides each of them along with the background when
     * the bar opens or closes.
     */
    private List<View> list = new ArrayList<>() ;
    private Activity activity ;
    private WindowManager windowManager ;
    private RelativeLayout barView ;
    private View bgView ;
    private View logoView;
    private int screenW,screenH ;
    private Handler handler = new Handler();
    /**
     * Subtracted from the raw touch Y; getStatusHeight returns -1, so y ends up as rawY + 1.
     */
    private int statusBarH ;
    /**
     * Sizes derived in init: barH is an eighth of the short screen side, barW is 3.5 barH, and
     * halfBar is half of barH.
     */
    private int barW,barH,halfBar ;
    /**
     * True when the logo sits on the left edge; set from config in init and chosen again after
     * each drag.
     */
    private Boolean isLeft = false ;
    /**
     * Slide animation length in milliseconds for the bar and its buttons.
     */
    private final int duration = 250 ;
    /**
     * True while the bar is open or opening; it blocks dragging and the edge-tucking timer.
     */
    private Boolean isShowing ;
    private static Float instance = null ;
    /**
     * Static and shared: false between showFlowWindow and close, and the timer stops on its next
     * run once it is true.
     */
    static Boolean isDestroy = true ;
    /**
     * Receives 0 for account, 1 for service and 2 for logout; the buttons do nothing while it is
     * null.
     */
    static FloatClickListener clickListener ;

    public interface FloatClickListener {
        void click(int btnId) ;
    }

    private Float(){

    }

    /**
     * Creates the single instance on the first call and returns the same one afterwards.
     */
    public static Float getInstance(){
        if (instance==null){
            instance = new Float();
        }
        return instance ;
    }

    public static void setListener(FloatClickListener floatClickListener){
        clickListener = floatClickListener ;
    }

    private Boolean hasListener(){
        if (clickListener!=null){
            return true ;
        }
        return false ;
    }

    /**
     * Must run before showFlowWindow, which uses the sizes and windowManager set here. Example: on
     * a 1920x1080 screen the short side is 1080, so barH is 135, barW is 405 + 67 = 472, and
     * halfBar is 67.
     */
    public void init(Activity activity){
        this.activity = activity ;
        statusBarH = getStatusHeight(activity.getApplicationContext()) ;
        DisplayMetrics dm = this.activity.getResources().getDisplayMetrics() ;
        screenW = dm.widthPixels ;
        screenH = dm.heightPixels ;

        isShowing = false ;

        int shortSide = screenW>screenH ? screenH:screenW;
        barH = shortSide / 8 ;
        barW = barH*3 + barH/2 ;
        halfBar = barH/2 ;

        if (this.activity==null) return ;
        windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE) ;
        
        // Defaults to the right edge unless xdConfig.properties sets floatViewIsDefaultLeft to
        // exactly "true"; a missing file leaves it on the right.
        isLeft = false;
        Properties properties = PropertiesUtils.loadProperties(activity, "xdConfig.properties");

        if(properties != null) {
            if("true".equals(properties.getProperty("floatViewIsDefaultLeft"))) {
                Log.d("Float", "floatViewIsDefaultLeft is true!!");
                isLeft = true;
            }
        }

    }

    //触摸事件
    private float touchStartX,touchStartY ;
    private long startTime ;
    private float x,y ;
    private View.OnTouchListener logoTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
            // The logo's own window params are edited in place and written back after the switch.
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)logoView.getLayoutParams();
            x = event.getRawX() ;
            y = event.getRawY() - statusBarH ;
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    XLog.d("Float","ACTION_DOWN is left:"+String.valueOf(isLeft));
                    touchStartX = x ;
                    touchStartY = y ;
                    startTime = System.currentTimeMillis() ;
                    logoView.setAlpha(1.0f) ;
                    break;
                case MotionEvent.ACTION_UP:
                    XLog.d("Float","ACTION_UP");
                    v.performClick() ;

                    // 如果点击时间没超过0.8秒就弹出
                    if (System.currentTimeMillis() - startTime < 800) {
                        XLog.d("Float","ACTION_UP  clickTime < 800 is left:"+String.valueOf(isLeft));
                        // A tap counts only if the finger moved under 10 px on both axes; longer
                        // or wider presses only reposition the logo below.
                        float dx = Math.abs(touchStartX - x);
                        float dy = Math.abs(touchStartY - y);
                        if (dx < 10 && dy < 10) {
                            // In INDEX mode a tap opens the web page instead of the bar and clears
                            // the red-dot flag; the background changes the next time checkReddot
                            // runs.
                            if(getFloatService().getFloatType() == FloatType.INDEX){
                                XLog.d("Float","index");
                                getViewService().showWebActivity(WebViewType.INDEX);
                                showReddot =false;
                                XLog.d("Float","打开后红点状态自动消失:");
                            }else{
                                XLog.d("Float","clickView");
                                clickView();
                            }
                        }
                    }

                    touchStartX = touchStartY = 0 ;

                    // The logo snaps to the nearer half only while the bar is closed: x below
                    // screenW/2 means left, e.g. x 500 on a 1920-wide screen.
                    if (!isShowing){
                        isLeft = x < screenW/2 ;
                        XLog.d("Float","ACTION_UP isShowing:"+String.valueOf(isShowing));
                        XLog.d("Float","ACTION_UP isLeft:"+String.valueOf(isLeft));
                        checkReddot();
                    }

                    // Keeps the logo fully on screen vertically, between 0 and screenH - barH.
                    if (layoutParams.y<0){
                        layoutParams.y = 0 ;
                    }else if (layoutParams.y>screenH-barH){
                        layoutParams.y = screenH-barH ;
                    }
                    // The same params object positions the bar first, beside the logo. With
                    // screenW 1920, barH 135, barW 472 and halfBar 67: left x = 134 + 16 = 150,
                    // right x = 1920 - 472 - 134 - 16 = 1298.
                    layoutParams.width = barW ;
                    layoutParams.x = isLeft?halfBar*2+(halfBar/4):screenW-barW-halfBar*2-(halfBar/4);
                    windowManager.updateViewLayout(barView,layoutParams);

                    // Then set back for the logo itself, flush with the chosen edge, before the
                    // final update after the switch.
                    layoutParams.x = isLeft?0:screenW-barH ;
                    layoutParams.width = barH ;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // No dragging while the bar is open.
                    if (isShowing) return false;
                    XLog.d("Float","ACTION_MOVE is left:"+String.valueOf(isLeft));
                    float dx = Math.abs(touchStartX-x) ;
                    float dy = Math.abs(touchStartY-y) ;
                    // Moves under 20 px on both axes are ignored, so jitter during a tap does not
                    // shift the logo.
                    if (dx<20 && dy <20 ) return false;
                    // Replacing the flags drops the FLAG_LAYOUT_NO_LIMITS that the timer set, so
                    // the window stays inside the screen while dragged. The logo's top-left
                    // follows the finger, and the plain logo replaces any red dot until ACTION_UP
                    // calls checkReddot.
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE ;
                    layoutParams.x = (int) x ;
                    layoutParams.y = (int) y ;
                    XLog.d("Float","ACTION_MOVE");
                    logoView.setBackgroundResource(SdkUtil.getInstance().getRes().drawable("xdcn_float_logo_ori"));
                    break;
            }
            windowManager.updateViewLayout(logoView,layoutParams);
            return false ;
        }
    };

    boolean showReddot = false;
    public void setShowReddot(boolean show){
        this.showReddot = show;
    }

    /**
     * Picks the background for the current edge: on the left edge the dot variant named right, on
     * the right edge the one named left, and the plain logo when no dot is pending. It needs
     * logoView, so it can only run after addUI has created it.
     */
    private void checkReddot(){
        Res res = SdkUtil.getInstance().getRes();
        if(showReddot){
            if(isLeft){
                Log.d("Float","红点显示右边！");
                logoView.setBackgroundResource(res.drawable("xdcn_float_logo_reddot_right"));
            }else{
                Log.d("Float","红点显示左边！");
                logoView.setBackgroundResource(res.drawable("xdcn_float_logo_reddot_left"));
            }
        }else{
            Log.d("Float","不显示红点！");
            logoView.setBackgroundResource(res.drawable("xdcn_float_logo_ori"));
        }
    }

    /**
     * Builds the views but does not attach them; showFlowWindow adds them to the window. barView
     * is created before any createButton call because each button is added to it.
     */
    public void addUI(){

        Res res = SdkUtil.getInstance().getRes();
        logoView = new View(this.activity.getApplicationContext()) ;
        XLog.d("Float","addUI isLeft:"+isLeft);
        checkReddot();
        // The listener returns false for every event, but a long-clickable view's own touch
        // handling still claims the gesture, so MOVE and UP events keep arriving.
        logoView.setLongClickable(true);
        logoView.setOnTouchListener(logoTouchListener);

        barView = new RelativeLayout(this.activity.getApplicationContext()) ;
        bgView = new View(this.activity.getApplicationContext()) ;
        bgView.setBackgroundResource(res.drawable("xdcn_bg_view"));
        barView.addView(bgView);

        // Gap between buttons. With barH 135 and barW 472, dis is 15, the buttons start at 22, 172
        // and 322, and the last one ends at 457, inside the bar.
        int dis = barH/9 ;

        TextView accountButton = createButton("xdcn_icon_gift","账号") ;
        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickView runs before the callback, so the bar slides closed whatever the
                // listener does.
                if (hasListener()){
                    clickView();
                    clickListener.click(0);
                }
            }
        });
        RelativeLayout.LayoutParams accountParams = new RelativeLayout.LayoutParams(barH,barH);
        accountParams.leftMargin = barW/3 - barH;
        accountButton.setLayoutParams(accountParams);

        TextView serviceButton = createButton("xdcn_icon_service","客服") ;
        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasListener()){
                    clickView();
                    clickListener.click(1);
                }
            }
        });
        RelativeLayout.LayoutParams serviceParams = new RelativeLayout.LayoutParams(barH,barH);
        serviceParams.leftMargin = barW/3+dis;
        serviceButton.setLayoutParams(serviceParams);

        TextView logoutButton = createButton("xdcn_icon_user","注销") ;
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasListener()){
                    clickView();
                    clickListener.click(2);
                }
            }
        });
        RelativeLayout.LayoutParams logoutParams = new RelativeLayout.LayoutParams(barH,barH);
        logoutParams.leftMargin = barW/3+dis*2+barH;
        logoutButton.setLayoutParams(logoutParams);

    }

    /**
     * Adds the button to barView and to list as a side effect; the icon is drawn above the text at
     * half the button size.
     */
    private TextView createButton(String picName,String text){

        Res res = SdkUtil.getInstance().getRes();
        TextView textView = new TextView(activity.getApplicationContext()) ;
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0,barH/7,0,0);
        int id = res.drawable(picName);
        Log.d("Float","id:"+id);
        Drawable drawable = activity.getResources().getDrawable(id);
        if (drawable!=null){
            drawable.setBounds(0,0 , (barH/2),(barH/2));
            textView.setCompoundDrawables(null,drawable,null,null);
            textView.setCompoundDrawablePadding(5);
        }
        barView.addView(textView);
        list.add(textView);
        return textView ;
    }

    /**
     * Toggles the bar. Touch on the logo is off until the background animation ends, so a second
     * tap cannot start a second slide. lastShow is read before isShowing changes, and at the end
     * of the animation it decides whether to hide the bar.
     */
    public void clickView(){
        logoView.setOnTouchListener(null);

        Boolean lastShow = barView.getVisibility() == View.VISIBLE;

        AnimationSet set = new AnimationSet(true) ;
        TranslateAnimation translateAnimation ;
        for (View view : list){
            AnimationSet setChild = new AnimationSet(true) ;
            int leftValues = 0 ;
            int rightValues = 0 ;
            // Closing slides from 0 by barW toward the logo's edge; opening slides from that
            // offset back to 0. For example, on the left with barW 472, opening goes from -472 to
            // 0.
            if (isShowing){
                leftValues = isLeft?-barW:barW ;
            }else{
                rightValues = isLeft?-barW:barW ;
            }
            translateAnimation = new TranslateAnimation(rightValues, leftValues, 0, 0);
            translateAnimation.setDuration(duration);
            setChild.addAnimation(translateAnimation);
            view.startAnimation(setChild);
        }

        int leftValues = 0 ;
        int rightValues = 0 ;
        if (isShowing){
            leftValues = isLeft?-barW:barW ;
        }else{
            // Opening makes the bar visible before the slide so it is seen moving in; closing
            // keeps it visible until the animation ends.
            isShowing = true ;
            barView.setVisibility(View.VISIBLE);
            rightValues = isLeft?-barW:barW ;
        }
        translateAnimation = new TranslateAnimation(rightValues, leftValues, 0, 0);
        translateAnimation.setDuration(duration);
        set.addAnimation(translateAnimation);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Only the background's animation has this listener; the button animations use the
                // same duration and are not tracked.
                if (lastShow){
                    barView.setVisibility(View.GONE);
                    isShowing = false ;
                }
                logoView.setOnTouchListener(logoTouchListener);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bgView.startAnimation(set);
    }

    //显示
    public void showFlowWindow() {
        // Relies on init having set the sizes, edge and windowManager.
        isDestroy = false;
        addUI();
        // This repeats every 3 s until close() removes it. While the bar is closed, it tucks
        // half the logo past the screen edge at 0.7 alpha. ACTION_DOWN restores full alpha.
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                if (isDestroy) return;
                // Reposts itself before doing its work, so it keeps running every 3 s. The ticks
                // are not reset by touches, so a just-released logo may be tucked in after less
                // than 3 s.
                handler.postDelayed(this, 3000);
                if (!isShowing) {
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)logoView.getLayoutParams();
                    layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                    layoutParams.x = isLeft?-halfBar:screenW-halfBar ;
                    logoView.setAlpha(0.7f) ;
                    if (windowManager!=null){
                        windowManager.updateViewLayout(logoView,layoutParams);
                    }
                }
            }
        };
        handler.postDelayed(r, 3000);

        // One params object serves both windows: height barH and y at a quarter of the screen
        // height, with only x and width changed between the two addView calls.
        WindowManager.LayoutParams layoutParamsBar = new WindowManager.LayoutParams() ;
        layoutParamsBar.type = WindowManager.LayoutParams.TYPE_APPLICATION ;
        layoutParamsBar.format = PixelFormat.RGBA_8888;
        layoutParamsBar.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParamsBar.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParamsBar.width=barH;
        layoutParamsBar.height=barH;
        if (isLeft){
            layoutParamsBar.x=0;
        }else {
            // This starting x is replaced by the touch handler on the first ACTION_UP.
            layoutParamsBar.x=halfBar;
        }
        layoutParamsBar.y=screenH/4;
        layoutParamsBar.width = barW ;
        if (windowManager!=null){
            windowManager.addView(barView, layoutParamsBar);
        }
        // Added hidden; clickView makes it visible.
        barView.setVisibility(View.GONE);

        //logo
        if(isLeft){
            layoutParamsBar.x = 0 ;
        }else{
            layoutParamsBar.x = screenW - barH ;
        }
        layoutParamsBar.width = barH ;
        if (windowManager!=null){
            windowManager.addView(logoView, layoutParamsBar);
        }

    }

    //关闭
    public void close(){
        // Any exception from removal is swallowed, so the state and handler below are still reset.
        try {
            if (windowManager!=null){
                windowManager.removeView(logoView);
                windowManager.removeView(barView);
            }
        }catch (Exception e){

        }
        isShowing = false ;
        isDestroy = true ;
        // Clears every pending callback on this handler, which stops the timer.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Looks up the service registered under FLOAT and casts it; the tap handler asks it for the
     * current FloatType.
     */
    private FloatService getFloatService(){
        return (FloatService)CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.FLOAT);
    }

    private ViewService getViewService(){
        return (ViewService)CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.VIEW);
    }

    /**
     * Always returns -1, whatever the context.
     */
    public int getStatusHeight(Context context){
        return -1;
    }
}
