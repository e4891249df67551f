/*
 * Holds what is known about one point: elevation text, postal code, prefecture and address
 * strings, and latitude and longitude, which default to 35 and 135. It also holds the state for
 * drawing the point's label. set位置 takes an anchor point and computes a box whose bottom edge is
 * centred on that anchor. The label's bitmap and its OpenGL texture id are kept alongside, with a
 * flag recording whether the texture is registered.
 */
package jp.welrelin.camp.coco;

import android.graphics.Bitmap;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

public class CocoIchi
{
  public String 文字列標高 = "";

  public String 標高 = "";
  
  public String 郵便番号 = "";
  public String 都道府県 = "";
  public String 住所 = "";
  public String 郵便番号と住所 = "";
  
  public double 緯度 = 35;
  public double 経度 = 135;

  /**
   * -1 is the value before any elevation is stored.
   */
  public double 標高_国土地理院 = -1;

  // 画面表示の座標
  public float px = -1;//表示位置
  /**
   * -1 means set位置 has not yet been called.
   */
  public float py = -1;//表示位置
  

  public float top_x = 0;
  public float top_y = 0;
  public float bottom_x = 0;
  public float bottom_y = 0;

  /**
   * The default size is 64 wide and 32 tall. Only the height is scaled by the constructor.
   */
  public float 表示サイズ横 = 16*4;
  public float 表示サイズ縦 = 16*2;
  
  public int 切取幅 = 0;
  public int 切取高 = 16*2;
  
  public Bitmap bitmap = null;

  public boolean OpenGLに登録;
  public int TextureID;


  /**
   * コンストラクター<br>
   */
  public CocoIchi()
  { 
    // Scales only the height. For example, a dpi factor of 2 makes it 64, while the width stays
    // 64.
    this.表示サイズ縦 *= Hensu.dpi倍率;
    // Starts unregistered. TextureID is meaningful only after the label has been registered with
    // OpenGL.
    OpenGLに登録 = false;
  }
  

  
  /**
   * 表示位置を設定し、表示範囲の左上と右下を計算する
   * @param x
   * @param y
   */
  public void set位置(float x,float y)
  {
    this.px = x;
    this.py = y;

    // The anchor is the bottom centre of the box. For example, px 100, py 200 and a 64 × 64 size
    // give a top-left of (68, 136) and a bottom-right of (132, 200).
    this.top_x = this.px - ( this.表示サイズ横 / 2 );
    this.top_y = this.py - ( this.表示サイズ縦 );

    this.bottom_x = this.px + ( this.表示サイズ横 / 2 );
    this.bottom_y = this.py;

  }//set位置
  
  
public void setTextureID(int arg)
  {
    this.TextureID = arg;
  }
  
}
