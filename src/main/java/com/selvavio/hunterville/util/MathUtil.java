/*
 * Degree-based trigonometry built on two lookup tables filled once at class load: sines for whole
 * degrees 0 to 90 and arcsines for inputs 0.00 to 1.00 in hundredths. sin folds any angle onto 0
 * to 90, cos and tan derive from it, and asin feeds atan and atan2.
 */
package com.selvavio.hunterville.util;

public class MathUtil{
	private static final float[] sintable = _InitSinTable();
	private static final float[] asintable = _InitArcSinTable();
	private static final float[] _InitSinTable(){
		float[] ret = new float[91];
		for(int i=0;i<=90;i++){
			ret[i]=(float)Math.sin(Math.toRadians(i));
		}
		return ret;
	}
	private static final float[] _InitArcSinTable(){
		float[] ret = new float[101];
		for(int i=0;i<=100;i++)
			ret[i]=(float)Math.asin(0.01*i);
		return ret;
	}
	private static float _sin_impl(float a){
		float ret;
		if(a<=0f)
			ret=0f;
		else if(a>=90f)
			ret=1f;
		else{
			// Rounds to the nearest degree and corrects with sin(b+d) ≈ sin b + cos b·d − sin
			// b·d²/2, reading cos b as sintable[90-index]; 30.4° uses b = 30 and d = 0.4° in
			// radians.
			float base = Math.round(a);
			int index = (int)(base + 0.4);
			float delta = (float)Math.toRadians(a - base);

			// use second order approximation
			ret=sintable[index]+sintable[90-index]*delta-sintable[index]*delta*delta/2f;
		}
		return ret;
	}
	public static final float sin(float a){
		boolean flag=false;
		if(a<0.f){
			a=-a;flag=true;
		}
		// Negative angles were mirrored above, so only angles past 360 need reducing; sin(200)
		// then becomes -_sin_impl(20).
		if(a>360f) a=(float)(a-360.0*Math.floor(a/360));
		float ret;
		if(a<=90f)
			ret=_sin_impl(a);
		else if(a<=180f)
			ret=_sin_impl(180f-a);
		else if(a<=270f)
			ret=-_sin_impl(a-180f);
		else
			ret=-_sin_impl(360f-a);
		return flag?-ret:ret;
	}
	public static final float sqrt(float a){
		return (float)Math.sqrt(a);
	}
	public static final float cos(float a){
		return sin(90f-a);
	}
	public static final float tan(float a){
		return sin(a)/cos(a);
	}
	public static final float asin(float a){
		boolean flag=false;
		if(a<0.f){
			flag=true;a=-a;
		}
		float result;
		if(a>1f) result=Float.NaN;
		else
		{
			// Rounds to the nearest hundredth without interpolation and returns degrees, so
			// asin(0.5) reads index 50 and gives 30.
			float base=Math.round(a*100f);
			int b=(int)base;
			float ret=asintable[b];
			ret=(float)Math.toDegrees(ret);
			if(flag) ret=-ret;
			result=ret;
		}
		return result;
	}
	public static final float atan(float a){
		return asin(a/sqrt(1f+a*a));
	}
	public static final float atan2(float y,float x){
		float result;
		if(Math.abs(x)<1e-5){
			// Results are degrees in 0 to 360; when both inputs are near zero this branch returns
			// 90.
			result=(y<0)?270f:90f;
		}else if(Math.abs(y)<1e-5){
			result=(x<0)?180f:0f;
		}else{
			float ret=atan(Math.abs(y/x));
			if(x<0&&y>0)
				ret=180f-ret;
			else if(x<0&&y<0)
				ret=180f+ret;
			else if(x>0&&y<0)
				ret=360f-ret;
			result=ret;
		}
		return result;
	}

	public static int getDigitCount(int value) {
		int digitCount = 1;
		while (true) {
			value = value / 10;
			// Negative inputs never pass this test, so they and 0 return 1; 1234 returns 4.
			if (value > 0) {
				digitCount++;
			} else {
				break;
			}
		}

		return digitCount;
	}

}
