package com.melvibex.bluelight;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;

import com.melvibex.bluelight.utils.Data_Manage;
import com.melvibex.bluelight.utils.MyApplication;

public class MyLoadView extends View {
    public WindowManager mWindowManager;
    public WindowManager.LayoutParams mParams;
    Context context;
    public MyLoadView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no custom color, the filter uses stored red and green with blue fixed at 0; -1
        // means unset.
        if(Data_Manage.readData_Boolean("isRunCustomColor", context) == false){
            int R = Data_Manage.readData_Integer("filterColor_R",context);
            int G = Data_Manage.readData_Integer("filterColor_G",context);
            if(R ==-1)  R = 156;      //디폴트 색 156을 적용
            if(G ==-1)  G = 132;      //디폴트 색 132를 적용

            canvas.drawARGB(MyApplication.alpha, R, G,0);   //디폴트 적용
        }else{
            //커스텀시
            int myColor = Data_Manage.readData_Integer("MyCustomColor",context);
            // Unpacks the stored packed RGB int into its three 8-bit channels; the alpha byte is
            // ignored and MyApplication.alpha is used instead.
            if(myColor != -1){
                int rr =  (myColor >> 16) & 0xFF;
                int gg  = (myColor >> 8) & 0xFF;
                int bb = (myColor >> 0) & 0xFF;
                canvas.drawARGB(MyApplication.alpha, rr, gg,bb);
            }else{
                canvas.drawARGB(MyApplication.alpha, 127,164,211);
            }
        }
        // Stored brightness is clamped to 0.006..0.6; an unset value (-1) gives 0.6. Example: 0.9
        // becomes 0.6, 0.001 becomes 0.006.
        float brightness = Data_Manage.readData_Float("MyApp_Brightness", context);
        if(brightness == -1){
            mParams.screenBrightness = 0.6f;  //밝기 만들기
        }else{
            if(brightness>0.6){ //0.6 초과는 0.6으로 보정
                brightness = 0.6f;
            }
            if(brightness< 0.006){//너무 작은 값은 0.006으로 보정
                brightness= 0.006f;
            }
            mParams.screenBrightness = brightness;  //밝기 만들기
        }
        try {
            // Calling updateViewLayout from onDraw pushes the brightness each frame, through the
            // mWindowManager and mParams that the owner hands on when it adds the view.
            mWindowManager.updateViewLayout(this, mParams); //밝기 적용
        }catch (Exception e){}
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
