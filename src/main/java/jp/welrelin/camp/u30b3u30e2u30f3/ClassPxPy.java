/*
 * Mutable pair of double coordinates; the no-argument constructor and set_0 leave both at zero,
 * and the other constructor takes x before y.
 */
package jp.welrelin.camp.u30b3u30e2u30f3;

public class ClassPxPy {
	public double px, py;
	
	public ClassPxPy(){
		this.py=0;
		this.px=0;
	}
	public ClassPxPy(double local_X, double local_Y){
		this.px=local_X;
		this.py=local_Y;
	}
	
	//=======================================================
	//	pxと、pyを０に設定する
	//=======================================================
	public void set_0(){
		this.py=0;
		this.px=0; 
	}
}
