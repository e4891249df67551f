/*
 * Draws a tile map with OpenGL ES 1.x through the GLSurfaceView callbacks and keeps its tile grid
 * in step with the screen. The constructor decodes the marker bitmaps and every bitmap in the
 * torokuchi_flag asset folder. onSurfaceCreated uploads them as textures. onSurfaceChanged builds
 * a quad vertex buffer, records the screen size and calls 初期表示 to lay out the tiles. onDrawFrame
 * then draws the tiles, tracks, markers, names, a balloon and a route each frame. Nearly all state
 * lives in static Hensu fields, which are shared with the ThreadMap tile loaders and with
 * MainRenderer_HeadUp and MainRenderer_NorthUp, which receive this renderer.
 */
package jp.welrelin.camp.u30e1u30a4u30f3;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import jp.welrelin.camp.OpenGL.TextureDraw;
import jp.welrelin.camp.OpenGL.TextureDrawCoco;
import jp.welrelin.camp.OpenGL.TextureDrawHaba;
import jp.welrelin.camp.OpenGL.TextureDraw_Arrays;
import jp.welrelin.camp.OpenGL.TextureSet;
import jp.welrelin.camp.R;
import jp.welrelin.camp.TorokuchiIcon.IconTexture;
import jp.welrelin.camp.u30b3u30e2u30f3.ClassPxPy;
import jp.welrelin.camp.u30b3u30e2u30f3.Ichi;
import jp.welrelin.camp.u30b3u30e2u30f3.LogIchi;

/**
 * GLSurfaceView invokes these callbacks on its rendering thread, and the GL calls below need the
 * context that is current there; texture names made in one context do not carry over to a later
 * one.
 */
public class MainRenderer implements GLSurfaceView.Renderer {

    /**
     * Owning view; supplies resources, the activity behind it, and the first argument of each new
     * ThreadMap.
     */
    MainView mainView;
    /**
     * Decodes all bitmaps up front, so onSurfaceCreated only has to upload them; it redoes that
     * upload whenever a new surface and context are created.
     */
    public MainRenderer(MainView mainView){
        this.mainView =mainView;
        Resources resources =mainView.getResources();

        //====================================================================
        Loading_png = Gazo.画像作成_Loading(256);
        NULL_png = Gazo.画像作成_通信不能(256);

        eki_red_png = BitmapFactory.decodeResource(resources, R.drawable.eki_64_red);
        eki_blue_png = BitmapFactory.decodeResource(resources, R.drawable.eki_64_blue);
        coco_png = BitmapFactory.decodeResource(resources, R.drawable.coco_128_green);
        track_log_png = BitmapFactory.decodeResource(resources, R.drawable.tracking_now);
        start_png = BitmapFactory.decodeResource(resources, R.drawable.start);
        goal_png = BitmapFactory.decodeResource(resources,R.drawable.goal);
        balloon_png = BitmapFactory.decodeResource(resources, R.drawable.balloon_256);
        navi_blue_png = BitmapFactory.decodeResource(resources,R.drawable.coco_64_blue);

        needlePNG =BitmapFactory.decodeResource(resources,R.drawable.needle_128);
        genzaichi_needle_png =BitmapFactory.decodeResource(resources,R.drawable.genzaichi_needle_64_128);
        genzaichi_circle_png =BitmapFactory.decodeResource(resources,R.drawable.genzaichi_circle_128);

        png_save_map_haikei =BitmapFactory.decodeResource(resources, R.drawable.haikei_map_save);

        //--------------------------------------------------------------------
        density = mainView.getResources().getDisplayMetrics().density;
        // Both density and the static 密度 receive the display density. Because 密度 is static, the
        // last renderer constructed sets it for every instance. Methods below use either field to
        // turn dp into pixels, e.g. density 2.0 makes 64 dp into 128 px.
        密度 = mainView.getResources().getDisplayMetrics().density;

        //アプリケーションフォルダからの読込
        画像のファイルからの読込();

        //--------------------------------------
        AssetManager assets = mainView.getResources().getAssets();
        //--------------------------------------
        try{
            // Every file in the torokuchi_flag asset folder becomes one IconTexture named after
            // its file; 登録地のアイコンのテクスチャの登録 later matches each place's icon against these names.
            String[] fileNames=assets.list("torokuchi_flag");
            iconTextures =new IconTexture[fileNames.length];

            int no=0;
            for (String fileName:fileNames){
                // The stream is closed in the finally block even when decoding throws.
                InputStream inputStream = mainView.mainActivity.getAssets().open("torokuchi_flag/"+fileName);
                Bitmap bitmap;
                try {
                    bitmap= BitmapFactory.decodeStream(inputStream);
                } finally {
                    inputStream.close();
                }
                // no advances with the loop, so slot i holds the file at position i of the list
                // returned by AssetManager.list.
                iconTextures[no]=new IconTexture(fileName,bitmap);
                Log.d("bbbbbbbbbbbb",iconTextures[no].name);
                no++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    //****************************************************************************
    Bitmap genzaichi_png=null;
    /**
     * Optional images read by 画像のファイルからの読込; they stay null when the file is absent or decoding
     * throws.
     */
    Bitmap torokuchi_png=null;
    Bitmap Loading_png=null;
    Bitmap NULL_png=null;
    Bitmap eki_red_png=null;
    Bitmap eki_blue_png=null;
    Bitmap coco_png=null;
    Bitmap track_log_png=null;
    Bitmap start_png=null;
    Bitmap goal_png=null;
    Bitmap navi_blue_png=null;
    Bitmap balloon_png=null;
    /**
     * Built by the constructor; each entry's id is filled in by onSurfaceCreated and copied onto
     * places by 登録地のアイコンのテクスチャの登録.
     */
    IconTexture[] iconTextures=null;

    /**
     * Texture names returned by TextureSet.set in onSurfaceCreated; 0 until then, and replaced
     * whenever the surface is recreated.
     */
    private int id_torokuchi=0;
    private int id_eki_red=0;
    private int id_eki_blue=0;
    private int id_track_log=0;
    private int id_start=0;
    private int id_goal=0;
    private int id_balloon=0;
    private int id_navi_blue=0;

    float density = 1.0f;
    public Bitmap needlePNG=null;
    public int id_needlePNG=0;
    public Bitmap genzaichi_needle_png=null;
    public int id_genzaichi_needle=0;
    public Bitmap genzaichi_circle_png=null;
    public int id_genzaichi_circle=0;
    public Bitmap png_save_map_haikei=null;
    public int id_save_map_haikei=0;

    //****************************************************************************
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        // Depth testing is off and everything is 2D, so draw order decides what is on top: in
        // onDrawFrame tiles come first and markers last.
        gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glDisable(GL10.GL_DITHER);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_ALPHA_TEST);

        //........................................................................
        gl.glEnable(GL10.GL_BLEND);
        // Source-alpha blending lets the transparent parts of the PNG markers show the tiles
        // beneath.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        //........................................................................
        id_torokuchi=TextureSet.set(gl,torokuchi_png);

        id_eki_red = TextureSet.set(gl, eki_red_png);

        id_eki_blue = TextureSet.set(gl, eki_blue_png);

        id_track_log=TextureSet.set(gl,track_log_png);
        id_start=TextureSet.set(gl,start_png);
        id_goal=TextureSet.set(gl,goal_png);
        id_balloon=TextureSet.set(gl,balloon_png);
        id_navi_blue=TextureSet.set(gl,navi_blue_png);
        id_needlePNG=TextureSet.set(gl,needlePNG);
        id_genzaichi_needle =TextureSet.set(gl,genzaichi_needle_png);
        id_genzaichi_circle =TextureSet.set(gl,genzaichi_circle_png);
        id_save_map_haikei =TextureSet.set(gl,png_save_map_haikei);

        // Icons, camp names and place names are uploaded again here because a new context
        // invalidates ids saved in an earlier one.
        for (IconTexture iconTexture:iconTextures){
            iconTexture.id=TextureSet.set(gl,iconTexture.bitmap);
        }
        for (int i = 0; i< Hensu.Classキャンプ場.ListEki.size(); i++)
        {
            Hensu.Classキャンプ場.ListEki.get(i).setTextureID_name_blue(TextureSet.set(gl,Hensu.Classキャンプ場.ListEki.get(i).bitmap_name_blue));
            Hensu.Classキャンプ場.ListEki.get(i).setTextureID_name_white(TextureSet.set(gl,Hensu.Classキャンプ場.ListEki.get(i).bitmap_name_white));
        }

        //====================================================================
        for (int i = 0; i < Hensu.Class登録地.ListPlace.size(); i++) {
            // Clearing TextureID_登録 on every place makes 登録地の文字画像のテクスチャを登録 upload all place names
            // into the new context, not only newly added ones.
            Hensu.Class登録地.ListPlace.get(i).TextureID_登録 = false;
        }
        登録地の文字画像のテクスチャを登録(gl);
        登録地のアイコンのテクスチャの登録(gl);
    }

    //****************************************************************************
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d("イベント", "onSurfaceChanged");

        // Runs on first layout and on every size change; the steps below rebuild the vertex
        // buffer, the screen metrics and the whole tile layout.
        gl.glViewport(0, 0, width, height);
        //********************************************************************************

        //初期設定
        int stride = (3 + 2) * 4; // 4バイト(float型)×（3頂点＋2テクスチャ座標）＝ 20バイトの隙間
        // 20 floats: 4 corners × (x, y, z, s, t). A stride of 20 bytes means each vertex starts 5
        // floats after the previous one.
        ByteBuffer vbb = ByteBuffer.allocateDirect(20*4);//1頂点につき5種類の数値，最大4頂点×(4バイト)
        vbb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = vbb.asFloatBuffer();

        //平行移動などの回転をこのベクトルに合わせてする
        //XYZ----------ST--------------------
        fb.put(-0.5f); fb.put(+0.5f); fb.put(+0.0f); fb.put(0.0f); fb.put(0.0f);//左上
        // Corners run top-left, bottom-left, top-right, bottom-right, the order a four-vertex
        // triangle strip needs to cover the square; t = 0 is paired with the top edge.
        fb.put(-0.5f); fb.put(-0.5f); fb.put(+0.0f); fb.put(0.0f); fb.put(1.0f);//左下
        fb.put(+0.5f); fb.put(+0.5f); fb.put(+0.0f); fb.put(1.0f); fb.put(0.0f);//右上
        fb.put(+0.5f); fb.put(-0.5f); fb.put(+0.0f); fb.put(1.0f); fb.put(1.0f);//右下
        // Rewinds so glBufferData reads from the first float; after the puts the position is 20.
        fb.position(0);

        // 有効にするクライアント機能を設定
        gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);

        // 頂点バッファオブジェクトの生成。
        GL11 gl11 = (GL11) gl;
        int[] buffers = new int[1];
        gl11.glGenBuffers(1, buffers, 0);
        vertexBufferObject = buffers[0];

        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexBufferObject);
        // Byte size is capacity 20 × Float.SIZE 32 / 8 = 80, matching the 20*4 bytes allocated
        // above.
        gl11.glBufferData(GL11.GL_ARRAY_BUFFER, fb.capacity() * Float.SIZE / 8, fb, GL11.GL_STATIC_DRAW);
        // While a buffer is bound, the last argument is a byte offset into it: positions start at
        // 0 and texture coordinates at 3*4 = 12, right after x, y and z.
        gl11.glVertexPointer(3, GL10.GL_FLOAT, stride, 0);
        gl11.glTexCoordPointer(2, GL10.GL_FLOAT, stride, 3*4);

        // Unbinding does not detach the pointers just set; in OpenGL ES 1.1 each array pointer
        // keeps the buffer that was bound when it was specified.
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
        //********************************************************************************

        Hensu.ディスプレーの幅 = width;
        Hensu.ディスプレーの高さ = height;
        // Screen center in pixels, e.g. 1080 × 1920 gives (540, 960); 初期表示 subtracts it so the
        // chosen coordinate lands mid-screen.
        Hensu.画面の中心.px = width / 2.0;
        Hensu.画面の中心.py = height / 2.0;
        // Must run before 初期表示, which scales by the Hensu.今のサイズ set here; preferences are read
        // next, still before any tile is placed.
        地図タイルのサイズ設定();
        //プリファレンスの読込
        mainView.mainActivity.mainActivitySub.プリファレンスの読込();
        初期表示(gl);
    }

    /**
     * Discards all tile and loader state and builds the first grid around the current location
     * when following is on and a location is known, otherwise around the saved center strings. It
     * then adds a fixed block of tiles, fills gaps until the screen is covered, and positions
     * tracks, markers and route against the new origin.
     */
    public void 初期表示(GL10 gl) {
        Log.d("イベント", "初期表示");
        Hensu.flag_終了時 = true;
        //-----------------------------------------------------------------------------------------
        for (int i = 0; i < Hensu.threadMaps.length; i++) { Hensu.threadMaps[i] = new ThreadMap(); }
        // Both ring indexes restart at slot 0 together with the fresh arrays.
        Hensu.threadMaps_no = 0;
        //-----------------------------------------------------------------------------------------
        for (int i = 0; i < Hensu.maps.length; ++i) { Hensu.maps[i] = new Map();}
        Hensu.maps_no = 0;

        Hensu.最小X = 0;
        Hensu.最大X = 0;
        Hensu.最小Y = 0;
        Hensu.最大Y = 0;

        //-----------------------------------------------------------------------------------------
        ClassPxPy px0 = null;
        // A NaN latitude means no location yet, so following falls back to the saved center.
        if (Hensu.flag_追従 && !Double.isNaN(Hensu.現在地.緯度)) {
            px0 = Keisan.fromLatLngToPoint(Hensu.現在地.緯度, Hensu.現在地.経度, Hensu.ズームレベル);
        } else {
            // If the saved strings are exactly 35.0 and 135.0, the literals are used; any other
            // text is parsed, and Double.parseDouble throws NumberFormatException on text that is
            // not a number.
            if (Hensu.文字列_画面の中心の緯度.equals("35.0") && Hensu.文字列_画面の中心の経度.equals("135.0")) {
                px0 = Keisan.fromLatLngToPoint(35.0, 135.0, Hensu.ズームレベル);
            } else {
                px0 = Keisan.fromLatLngToPoint(Double.parseDouble(Hensu.文字列_画面の中心の緯度), Double.parseDouble(Hensu.文字列_画面の中心の経度), Hensu.ズームレベル);
            }
        }
        //地図のサイズを変える

        double 割合 = Hensu.今のサイズ/(double)256;
        // 割合 converts 256-pixel world units to the current tile size, e.g. 今のサイズ 384 gives 1.5.
        // map_0_0 is the world pixel shown at screen (0,0): world x 100000 × 1.5 − 540 = 149460,
        // so a tile at index x is drawn at x × 384 − 149460.
        Hensu.map_0_0.px = px0.px*割合  - Hensu.画面の中心.px;//ドラッグ移動に影響するので慎重に！！！
        Hensu.map_0_0.py = px0.py*割合  - Hensu.画面の中心.py;

        // Starting tile index is one left of and one above the tile holding the center: world x
        // 1000 / 256 = 3.906, minus 1 = 2.906, truncated by the cast to 2.
        Hensu.左上角_x = (int)(px0.px / (double)256 - 1);
        Hensu.左上角_y = (int)(px0.py / (double)256 - 1);

        for (int i = 0; i < Hensu.タイル総枚数たて; i++)
        {
            for (int k = 0; k < Hensu.タイル総枚数よこ; k++)
            {
                地図の追加(Hensu.左上角_x + k, Hensu.左上角_y + i, Hensu.ズームレベル);
            }
        }
        // Each loop calls the gap filler until its edge is covered. The leftmost tile must start
        // at or left of −128 and the rightmost must start at or past the display width; rows
        // follow the same rule with y.
        while(Hensu.maps[Hensu.最小X].px > -128.0f) { 地図のない所を補完する(); }
        while(Hensu.maps[Hensu.最大X].px < Hensu.ディスプレーの幅) { 地図のない所を補完する(); }
        while(Hensu.maps[Hensu.最小Y].py > -128.0f) { 地図のない所を補完する(); }
        while(Hensu.maps[Hensu.最大Y].py < Hensu.ディスプレーの高さ) { 地図のない所を補完する(); }

        //個人の歩行記録
        if (Hensu.flag_過去の歩行記録の表示) {
            過去の歩行記録の位置を更新();
        }
        if (Hensu.flag_現在の歩行記録の開始) {
            現在の歩行記録の位置を更新();
        }

        //キャンプ場データ
        if (Hensu.flag_ヘッドアップ) {
            // Marker positions are derived from map_0_0, so they are computed only after the grid
            // and its origin are final.
            Hensu.Classキャンプ場.位置を更新_Head_Up();
        } else {
            Hensu.Classキャンプ場.位置を更新();
        }
        //登録地
        if (Hensu.flag_ヘッドアップ) {
            Hensu.Class登録地.位置を更新_Head_Up();
        } else {
            Hensu.Class登録地.位置を更新();
        }
        //=========================================================================================
        //ナビ
        if (Hensu.flag_ナビ) {
            //  (1)ビットマップを作成して
            for (int i = 0; i < Hensu.Classナビ.ListBitmap.size(); i++) {
                // Entries with 距離 of −1 or less are skipped in both passes; all bitmaps are built
                // before any is uploaded.
                if (Hensu.Classナビ.ListBitmap.get(i).距離 > -1) {
                    Hensu.Classナビ.ListBitmap.get(i).setBitmap();
                }
            }
            //  (2)テクスチャ登録。onSurfaceCreatedの後に行う
            for (int i = 0; i < Hensu.Classナビ.ListBitmap.size(); i++) {
                if (Hensu.Classナビ.ListBitmap.get(i).距離 > -1) {
                    Hensu.Classナビ.ListBitmap.get(i).texture_id = TextureSet.set(gl, Hensu.Classナビ.ListBitmap.get(i).bitmap);
                }
            }
        }
    }
    //****************************************************************************
    //****************************************************************************
    //****************************************************************************
    @Override
    public void onDrawFrame(GL10 gl) {
        // While this flag is set the frame is only cleared to dark blue and nothing of the map is
        // drawn.
        if (Hensu.flag_GPS衛星の表示) {
            GLES20.glClearColor(0.0f, 0.0f, 0.4f, 1.0f);//背景色を設定
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);//背景を消去
            return;
        }
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);//背景色を設定
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);//背景を消去

        // A 64 dp square and half its side, used to center the search marker on its point: at
        // density 2.0 the 128 px square starts 64 px left of and above the point.
        float dp64 = 64*密度;
        float hankei= 64*密度/2;

        // Uploads tile bitmaps that the loaders finished since the last frame, before any tile is
        // drawn.
        テクスチャの登録(gl);

        //====================================================================
        if (Hensu.flag_登録地のアイコン追加) {
            // Only places whose TextureID_登録 is false are uploaded; the flag is then cleared, so
            // this runs once per change.
            登録地の文字画像のテクスチャを登録(gl);
            登録地のアイコンのテクスチャの登録(gl);
            Hensu.flag_登録地のアイコン追加 = false;
        }

        //--------------------------------------------------------------------
        if (Hensu.flag_ヘッドアップ) {
            // Tiles first, then tracks, location and compass, then markers and balloons; with
            // depth testing off, each later draw covers the earlier ones.
            MainRenderer_HeadUp.地図の表示(gl,this);
        } else {
            MainRenderer_NorthUp.地図の表示(gl,this);
        }
        //--------------------------------------------------------------------
        //個人の歩行記録
        if (Hensu.flag_過去の歩行記録の表示) {
            過去の歩行記録の表示(gl);
        }
        if (Hensu.flag_現在の歩行記録の開始) {
            現在の歩行記録の表示(gl);
        }
        //--------------------------------------------------------------------
        if (Hensu.flag_ヘッドアップ) {
            MainRenderer_HeadUp.現在地の表示(gl,this);
            MainRenderer_HeadUp.方位コンパスの表示_右上位置固定(gl,this);
        } else {
            MainRenderer_NorthUp.現在地の表示(gl,this);
            MainRenderer_NorthUp.方位コンパスの表示_右上位置固定(gl,this);
        }
        //--------------------------------------------------------------------

        //検索で見つかった位置
        if (Hensu.flag_検索ダイアログを表示 && !Double.isNaN(Hensu.検索地.緯度) && !Double.isNaN(Hensu.検索地.経度)) {
            // Writes the screen position into Hensu.検索地 itself and, in head-up mode, replaces it
            // with the position rotated by the device angle.
            Keisan.緯度と経度から画面上の位置(Hensu.検索地);
            if (Hensu.flag_ヘッドアップ) {
                ClassPxPy pxpy = Keisan.端末回転による位置補正_角度マイナス((double) Hensu.検索地.px, (double) Hensu.検索地.py);
                Hensu.検索地.px = (float) pxpy.px;
                Hensu.検索地.py = (float) pxpy.py;
            }
            // Uses the torokuchi texture, with its source bitmap given as 128 × 128.
            TextureDraw.draw(gl, id_torokuchi, Hensu.検索地.px - hankei, Hensu.検索地.py - hankei, dp64, dp64, 128, 128);
        }
        //--------------------------------------------------------------------
        //登録地------------
        if (Hensu.flag_登録地の表示 && Hensu.Class登録地.ListPlace.size() > 0) {
            登録地の表示(gl);
        }
        //キャンプ場--------
        if (mainView.mainActivity.flag_キャンプ場の表示) {
            キャンプ場を表示(gl);
        }
        //標高---------------------------
        if (Hensu.Thread標高取得.読込中 == false) {
            // Nothing is drawn while 読込中 is true. Once 表示 is set, the image is uploaded a single
            // time, guarded by OpenGLに登録, and the balloon follows its coordinate every frame.
            if (Hensu.Thread標高取得.表示) {
                if (Hensu.Thread標高取得.OpenGLに登録 == false) {
                    Hensu.Thread標高取得.OpenGLに登録 = true;
                    Hensu.Thread標高取得.TextureID = TextureSet.set(gl, Hensu.Thread標高取得.標高画像);
                }
                // ここの吹出しを表示 computes and stores this position again, with head-up rotation
                // applied.
                ClassPxPy pxpy = Keisan.緯度と経度から画面上の位置(Hensu.Thread標高取得.緯度, Hensu.Thread標高取得.経度);
                Hensu.Thread標高取得.set位置((float) pxpy.px, (float) pxpy.py);
                ここの吹出しを表示(gl);
            }
        }
        //====================================================================
        //ナビ
        if (Hensu.flag_ナビ) {
            ナビ_表示(gl);
        }
        //--------------------------------------------------------------------
        //範囲を選択して保存---------------------------------
        if (!Hensu.flag_ヘッドアップ) {
            // The save-range box is drawn only in north-up mode, and only once the lower-right
            // corner has a latitude.
            if (Hensu.flag_地図を保存) {
                if (!Double.isNaN(Hensu.保存する位置の右下.緯度)) {
                    地図保存の範囲の表示(gl);
                }
            }
        }
    }

    //****************************************************************************
    //****************************************************************************
    //****************************************************************************
    //====================================================================
    //ナビ
    public void ナビ_表示(GL10 gl) {
        Log.d("ナビ", "ナビ(GL10 gl)");
        Hensu.Classナビ.位置を更新();

        //画像のテクスチャを登録
        ナビ_画像のテクスチャを登録(gl);
        //ポイントを線でつなぐ------------------------
        ナビ_ポイントを線でつなぐ(gl);

        // Route markers use the place-marker size table, e.g. zoom 12 at density 2 gives 64 px.
        float dpLogo = 登録地のロゴサイズ();

        if (Hensu.flag_ヘッドアップ) {
            //ターゲット----------------
            for (int i = 0; i < Hensu.Classナビ.ListBitmap.size(); i++) {
                ClassPxPy pxpy = Keisan.端末回転による位置補正_角度マイナス((double) Hensu.Classナビ.ListIchi.get(i).px, (double) Hensu.Classナビ.ListIchi.get(i).py);

                // Anchored at bottom-center: a point (500, 800) with size 64 draws at (468, 736),
                // so the marker's tip sits on the point. set位置 records that rectangle on the
                // entry.
                float px = (float) pxpy.px - dpLogo / 2;
                float py = (float) pxpy.py - dpLogo;
                Hensu.Classナビ.ListBitmap.get(i).set位置(px, py, (int) dpLogo, (int) dpLogo);
                TextureDraw.draw(gl, id_navi_blue, px, py, dpLogo, dpLogo, navi_blue_png.getWidth(),navi_blue_png.getHeight());
            }
        } else {
            //ターゲット----------------
            for (int i = 0; i < Hensu.Classナビ.ListBitmap.size(); i++) {
                // Same anchoring as the head-up branch, without the rotation.
                float px = Hensu.Classナビ.ListIchi.get(i).px - dpLogo / 2;
                float py = Hensu.Classナビ.ListIchi.get(i).py - dpLogo;
                Hensu.Classナビ.ListBitmap.get(i).set位置(px, py, (int) dpLogo, (int) dpLogo);
                TextureDraw.draw(gl, id_navi_blue, px, py, dpLogo, dpLogo, navi_blue_png.getWidth(), navi_blue_png.getHeight());
            }
        }
    }

    /**
     * Uploads only entries whose texture_id is still −1, so each route image is uploaded once;
     * 初期表示 uploads entries with 距離 > -1 directly.
     */
    public void ナビ_画像のテクスチャを登録(GL10 gl) {
        for (int i = 0; i < Hensu.Classナビ.ListBitmap.size(); i++) {
            if (Hensu.Classナビ.ListBitmap.get(i).texture_id == -1) {
                Hensu.Classナビ.ListBitmap.get(i).texture_id = TextureSet.set(gl, Hensu.Classナビ.ListBitmap.get(i).bitmap);
                Log.d("ナビ", "ナビ_画像のテクスチャを登録 id=" + Hensu.Classナビ.ListBitmap.get(i).texture_id);
            }
        }
    }

    /**
     * Draws the route as a line strip in north-up coordinates only; unlike ナビ_ポイントを線でつなぐ, it
     * leaves the identity and orthographic matrix it loads in place.
     */
    public void ナビ_ポイントを線でつなぐ_old(GL10 gl) {
        Log.d("ナビ", "ナビ_ポイントを線でつなぐ(GL10 gl)");
        int n = Hensu.Classナビ.ListIchi.size();
        // The 20 extra floats are headroom: only 2 × n are written, and endPuNumber limits how
        // many vertices are drawn.
        float a[] = new float[n * 2 + 20];
        int endPuNumber = 0;
        int i2 = 0;
        for (int i = 0; i < Hensu.Classナビ.ListIchi.size(); i++) {
            a[i2++] = Hensu.Classナビ.ListIchi.get(i).px;
            a[i2++] = Hensu.ディスプレーの高さ - Hensu.Classナビ.ListIchi.get(i).py;
            endPuNumber++;
        }
        float strokeWidth = 密度 * (float) 6;
        gl.glLoadIdentity();
        GLU.gluOrtho2D(gl, 0, Hensu.ディスプレーの幅, 0, Hensu.ディスプレーの高さ);
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glLineWidth(strokeWidth);
        gl.glColor4f(1 * 0.1f, 0.5f, 1, 1.0f);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, makeFloatBuffer(a));
        gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, endPuNumber);//--------------------------------
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glEnable(GL10.GL_TEXTURE_2D);
    }

    /**
     * Joins the route points with one 6 dp GL_LINE_STRIP. Screen y grows downward while
     * gluOrtho2D(0, w, 0, h) puts y = 0 at the bottom, so each y is flipped: height 1920 and point
     * y 300 become 1620.
     */
    public void ナビ_ポイントを線でつなぐ(GL10 gl) {
        float a[] = new float[Hensu.Classナビ.ListIchi.size() * 2 + 20];
        int endPuNumber = 0;
        if (Hensu.flag_ヘッドアップ) {
            int i2 = 0;
            for (int i = 0; i < Hensu.Classナビ.ListIchi.size(); i++) {
                ClassPxPy pxpy = Keisan.端末回転による位置補正_角度マイナス((double) Hensu.Classナビ.ListIchi.get(i).px, (double) Hensu.Classナビ.ListIchi.get(i).py);
                a[i2++] = (float) pxpy.px;
                a[i2++] = (float) (Hensu.ディスプレーの高さ - pxpy.py);
                endPuNumber++;
            }
        } else {
            int i2 = 0;
            for (int i = 0; i < Hensu.Classナビ.ListIchi.size(); i++) {
                a[i2++] = Hensu.Classナビ.ListIchi.get(i).px;
                a[i2++] = Hensu.ディスプレーの高さ - Hensu.Classナビ.ListIchi.get(i).py;
                endPuNumber++;
            }
        }
        float strokeWidth = 密度 * (float) 6;
        // Push and pop keep the caller's matrix, so later textured draws are not left in the
        // orthographic projection. Texturing is off for the line and the color is reset to white
        // afterwards, because under the default texture environment the current color multiplies
        // texture colors.
        gl.glPushMatrix();//以前の行列をスタックに格納
        gl.glLoadIdentity();
        GLU.gluOrtho2D(gl, 0, Hensu.ディスプレーの幅, 0, Hensu.ディスプレーの高さ);
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glLineWidth(strokeWidth);
        gl.glColor4f(1 * 0.1f, 0.5f, 1, 1.0f);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, makeFloatBuffer(a));
        gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, endPuNumber);//--------------------------------
        gl.glPopMatrix();//最後に格納した行列をスタックから復元

        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glEnable(GL10.GL_TEXTURE_2D);
    }

    //****************************************************************************
    public void キャンプ場を表示(GL10 gl) {
        // The size is stored on the shared list object as well as used for drawing.
        float logoSize = キャンプ場のロゴサイズ();
        Hensu.Classキャンプ場.ロゴの表示サイズ = logoSize;

        //ヘッドアップ位置補正
        if (Hensu.flag_ヘッドアップ) {
            Hensu.Classキャンプ場.位置を更新_Head_Up();
        } else {
            Hensu.Classキャンプ場.位置を更新();
        }
        //ロゴ
        for (int i = 0; i < Hensu.Classキャンプ場.ListEki.size(); i++) {
            // The three filters combine: with all of them on, an entry needs non-zero 自動車, 無料 and
            // お気に入り to be drawn. The name loop repeats the same filters so names match their
            // logos.
            if (Hensu.flag_オートキャンプ場のみ表示 && Hensu.Classキャンプ場.ListEki.get(i).自動車 == 0) continue;
            if (Hensu.flag_無料のキャンプ場のみ表示 && Hensu.Classキャンプ場.ListEki.get(i).無料 == 0) continue;
            if (Hensu.flag_お気に入りのキャンプ場のみ表示 && Hensu.Classキャンプ場.ListEki.get(i).お気に入り == 0) continue;

            float px = Hensu.Classキャンプ場.ListEki.get(i).px;
            float py = Hensu.Classキャンプ場.ListEki.get(i).py;
            // Blue logo for visited entries when that option is on, red otherwise; both are
            // anchored at bottom-center on the point.
            if (Hensu.flag_訪問済みの駅を青 && Hensu.Classキャンプ場.ListEki.get(i).訪問回数 > 0) {
                TextureDraw.draw(gl, id_eki_blue, px - logoSize / 2, py - logoSize, logoSize, logoSize, eki_blue_png.getWidth(), eki_blue_png.getHeight());
            } else {
                TextureDraw.draw(gl, id_eki_red, px - logoSize / 2, py - logoSize, logoSize, logoSize, eki_red_png.getWidth(), eki_red_png.getHeight());
            }
        }
        //名前
        if (Hensu.ズームレベル >= 9 && Hensu.flag_キャンプ場の名前を表示 && Hensu.Classキャンプ場 != null) {
            for (int i = 0; i < Hensu.Classキャンプ場.ListEki.size(); i++) {
                if (Hensu.flag_オートキャンプ場のみ表示 && Hensu.Classキャンプ場.ListEki.get(i).自動車 == 0) continue;
                if (Hensu.flag_無料のキャンプ場のみ表示 && Hensu.Classキャンプ場.ListEki.get(i).無料 == 0) continue;
                if (Hensu.flag_お気に入りのキャンプ場のみ表示 && Hensu.Classキャンプ場.ListEki.get(i).お気に入り == 0) continue;

                // bmpWidth and bmpHeight are the whole name bitmap, while csx and csy give the
                // part of it to show; both pairs go to TextureDrawHaba.
                int bmpWidth = Hensu.Classキャンプ場.ListEki.get(i).bitmap_name_blue.getWidth();
                int bmpHeight = Hensu.Classキャンプ場.ListEki.get(i).bitmap_name_blue.getHeight();
                int csx = Hensu.Classキャンプ場.ListEki.get(i).切取幅;
                int csy = Hensu.Classキャンプ場.ListEki.get(i).切取高;
                int px = (int) Hensu.Classキャンプ場.ListEki.get(i).表示サイズ横;
                int py = (int) Hensu.Classキャンプ場.ListEki.get(i).表示サイズ縦;
                // Names shrink at lower zoom, from ×0.9 at 12 to ×0.6 at 9, and stay full size at
                // 13 and above; the outer check hides them below 9. E.g. width 200 at zoom 11
                // becomes 160.
                if (Hensu.ズームレベル == 12) {
                    px = (int) (Hensu.Classキャンプ場.ListEki.get(i).表示サイズ横 * 0.9);
                    py = (int) (Hensu.Classキャンプ場.ListEki.get(i).表示サイズ縦 * 0.9);
                } else if (Hensu.ズームレベル == 11) {
                    px = (int) (Hensu.Classキャンプ場.ListEki.get(i).表示サイズ横 * 0.8);
                    py = (int) (Hensu.Classキャンプ場.ListEki.get(i).表示サイズ縦 * 0.8);
                } else if (Hensu.ズームレベル == 10) {
                    px = (int) (Hensu.Classキャンプ場.ListEki.get(i).表示サイズ横 * 0.7);
                    py = (int) (Hensu.Classキャンプ場.ListEki.get(i).表示サイズ縦 * 0.7);
                } else if (Hensu.ズームレベル == 9) {
                    px = (int) (Hensu.Classキャンプ場.ListEki.get(i).表示サイズ横 * 0.6);
                    py = (int) (Hensu.Classキャンプ場.ListEki.get(i).表示サイズ縦 * 0.6);
                }
                // px is an int, so px / 2 truncates: 161 / 2 = 80. Names are centered on the point
                // and start at its y, just under the logo that ends there.
                float x = Hensu.Classキャンプ場.ListEki.get(i).px - px / 2;
                float y = Hensu.Classキャンプ場.ListEki.get(i).py;
                Hensu.Classキャンプ場.ListEki.get(i).set_name_位置(x, y, (float) px, (float) py);
                // The blue name texture is used for 表示中の地図 101, 102 and 201; 202 and every other
                // value use white.
                if (Hensu.表示中の地図 == 101) {
                    TextureDrawHaba.draw(gl, Hensu.Classキャンプ場.ListEki.get(i).TextureID_name_blue, x, y, px, py, bmpWidth, bmpHeight, csx, csy);//下位にそのまま設置
                } else if (Hensu.表示中の地図 == 102) {
                    TextureDrawHaba.draw(gl, Hensu.Classキャンプ場.ListEki.get(i).TextureID_name_blue, x, y, px, py, bmpWidth, bmpHeight, csx, csy);//下位にそのまま設置
                } else if (Hensu.表示中の地図 == 201) {
                    TextureDrawHaba.draw(gl, Hensu.Classキャンプ場.ListEki.get(i).TextureID_name_blue, x, y, px, py, bmpWidth, bmpHeight, csx, csy);
                } else if (Hensu.表示中の地図 == 202) {
                    TextureDrawHaba.draw(gl, Hensu.Classキャンプ場.ListEki.get(i).TextureID_name_white, x, y, px, py, bmpWidth, bmpHeight, csx, csy);//下位にそのまま設置
                } else {
                    TextureDrawHaba.draw(gl, Hensu.Classキャンプ場.ListEki.get(i).TextureID_name_white, x, y, px, py, bmpWidth, bmpHeight, csx, csy);//下位にそのまま設置
                }
            }
        }
    }

    /**
     * Logo size in pixels by zoom, from 4 dp at 5–6 to 40 dp at 13; any zoom not listed, including
     * 14 and above, gets 46 dp. E.g. zoom 10 at density 2.0 gives 48 px.
     */
    public float キャンプ場のロゴサイズ() {
        float size = 46 * density;
        switch (Hensu.ズームレベル) {
            case 5: size = 4 * density; break;
            case 6: size = 4 * density; break;
            case 7: size = 6 * density; break;
            case 8: size = 12 * density; break;
            case 9: size = 16 * density; break;
            case 10: size = 24 * density; break;
            case 11: size = 28 * density; break;
            case 12: size = 32 * density; break;
            case 13: size = 40 * density; break;
        }
        return size;
    }

    //****************************************************************************
    //****************************************************************************
    void 地図の表示(GL10 gl) {
        // A tile whose textureID is 0 is only looked up this frame and drawn from the next one;
        // drawing also requires 使用中.
        for (int i = 0; i < Hensu.maps.length; i++) {
            if (Hensu.maps[i].textureID == 0) {
                テクスチャを探す(Hensu.maps[i]);
            } else if (Hensu.maps[i].使用中 == true) {
                // The source bitmap is given as 256 × 256 and scaled to the tile's width and
                // height, e.g. 384 px when dpi倍率 is 1.
                TextureDraw.draw(gl, Hensu.maps[i].textureID, Hensu.maps[i].px, Hensu.maps[i].py, Hensu.maps[i].width, Hensu.maps[i].height, 256, 256);//後半の２パラメータはビットマップの幅と高さ
            }
        }
    }

    /**
     * Copies the texture of the first uploaded (登録) loader with equal x, y and z; if none matches,
     * textureID stays 0 and the lookup repeats on the next frame.
     */
    public void テクスチャを探す(Map map) {
        for (int i = 0; i < Hensu.threadMaps.length; i++) {
            if (Hensu.threadMaps[i].登録 == true) {
                if ((Hensu.threadMaps[i].x == map.x) && (Hensu.threadMaps[i].y == map.y) && (Hensu.threadMaps[i].z == map.z)) {
                    map.textureID = Hensu.threadMaps[i].textureID;
                    break;
                }
            }
        }
    }

    /**
     * Hands results from the loading threads to GL: an entry with a bitmap but 登録 false has
     * finished loading and is uploaded here, on the GL thread.
     */
    public void テクスチャの登録(GL10 gl) {
        for (int i = 0; i < Hensu.threadMaps.length; i++) {
            if (Hensu.threadMaps[i].地図画像 != null && Hensu.threadMaps[i].登録 == false) {
                // A reused slot can still hold the texture of a tile it loaded earlier, so that
                // name is deleted before a new one is assigned.
                if (Hensu.threadMaps[i].textureID != 0) {
                    gl.glDeleteTextures(1, new int[]{Hensu.threadMaps[i].textureID}, 0);
                }
                Hensu.threadMaps[i].textureID = TextureSet.set(gl, Hensu.threadMaps[i].地図画像);
                Hensu.threadMaps[i].登録 = true;

                // The bitmap is kept only for map 101 while saving or following is on, and is then
                // handed to 地図の保存; in every other case the reference is dropped right after
                // upload.
                if (Hensu.表示中の地図 == 101) {
                    if (Hensu.flag_表示中の地図を保存 == true || Hensu.flag_追従 == true) {
                        地図の保存(Hensu.threadMaps[i]);
                    } else {
                        Hensu.threadMaps[i].地図画像 = null;
                    }
                } else {
                    //ビットマップは不要なので削除
                    Hensu.threadMaps[i].地図画像 = null;
                }

            }
        }
    }

    //****************************************************************************
    private void 画像のファイルからの読込() {
        // Both images are optional: each is decoded only if its file exists, and any exception
        // during decoding leaves the field null.
        String s = Hensu.アプリケーションフォルダ + "/genzaichi.png";
        File file = new File(s);
        if (file.exists()) {
            try {
                genzaichi_png = BitmapFactory.decodeFile(s);
            } catch (Exception e) {
                genzaichi_png = null;
            }
        }
        s = Hensu.アプリケーションフォルダ + "/torokuchi.png";
        file = new File(s);
        if (file.exists()) {
            try {
                torokuchi_png = BitmapFactory.decodeFile(s);
            } catch (Exception e) {
                torokuchi_png = null;
            }
        }
    }

    //****************************************************************************
    public void 地図タイルのサイズ設定() {
        //DPIを調べる///////////////////////////////////////////////////////////////////////////////////
        Log.d("DPI倍率", "DPI倍率=" + mainView.mainActivity.getResources().getDisplayMetrics().density);
        // Tile edge is 384 × dpi倍率 pixels, within bounds of 256 × and 512 × dpi倍率; e.g. dpi倍率 2
        // gives 768, between 512 and 1024.
        Hensu.今のサイズ = Hensu.dpi倍率 * 384.0f;
        Hensu.最小サイズ = Hensu.dpi倍率 * 256.0f;
        Hensu.最大サイズ = Hensu.dpi倍率 * 512.0f;
    }

    //************************************************************************
    public void 地図のない所を補完する() {
        // Adds at most one column or row per side on each call, and callers loop until every edge
        // is covered. A side counts as open when the leftmost tile starts right of −128 px or the
        // rightmost starts short of the display width, and likewise vertically.
        if (Hensu.maps[Hensu.最小X].px > -128.0f)
        {
            int x = Hensu.maps[Hensu.最小X].x - 1;
            int y1 = Hensu.maps[Hensu.最大Y].y;
            int y2 = Hensu.maps[Hensu.最小Y].y;
            // The do-while walks y from the bottom tile's row up to the top tile's row inclusive:
            // rows 7 to 5 add 7, 6 and 5, then stop when y1 is 4, since y2 5 equals y1 + 1. The
            // body runs at least once.
            do {
                Log.d("地図のない所を補完する", "画面の左");
                地図の追加(x, y1, Hensu.ズームレベル);
                y1--;
            } while (y2 != y1 + 1);
        }
        if (Hensu.maps[Hensu.最大X].px < Hensu.ディスプレーの幅)
        {
            int x = Hensu.maps[Hensu.最大X].x + 1;
            int y1 = Hensu.maps[Hensu.最大Y].y;
            int y2 = Hensu.maps[Hensu.最小Y].y;
            do {
                Log.d("地図のない所を補完する", "画面の右");
                地図の追加(x, y1, Hensu.ズームレベル);
                y1--;
            } while (y2 != y1 + 1);
        }
        // Rows are filled left to right from the leftmost to the rightmost column inclusive, with
        // the same stopping rule mirrored.
        if (Hensu.maps[Hensu.最小Y].py > -128.0f)
        {
            int y = Hensu.maps[Hensu.最小Y].y - 1;
            int x1 = Hensu.maps[Hensu.最小X].x;
            int x2 = Hensu.maps[Hensu.最大X].x;
            do {
                Log.d("地図のない所を補完する", "画面の上");
                地図の追加(x1, y, Hensu.ズームレベル);
                x1++;
            } while (x2 != x1 - 1);
        }
        if (Hensu.maps[Hensu.最大Y].py < Hensu.ディスプレーの高さ)
        {
            int y = Hensu.maps[Hensu.最大Y].y + 1;
            int x1 = Hensu.maps[Hensu.最小X].x;
            int x2 = Hensu.maps[Hensu.最大X].x;
            do {
                Log.d("地図のない所を補完する", "画面の下");
                地図の追加(x1, y, Hensu.ズームレベル);
                x1++;
            } while (x2 != x1 - 1);
        }
    }

    //************************************************************************
    //************************************************************************
    public void 地図の追加(int x, int y, int z) {
        // Screen position of tile (x, y) is x × 今のサイズ − map_0_0.px, e.g. x 390, size 384 and
        // map_0_0.px 149460 give 300.0.
        float px = (float) ((double) x * Hensu.今のサイズ - Hensu.map_0_0.px);
        float py = (float) ((double) y * Hensu.今のサイズ - Hensu.map_0_0.py);

        // Hensu.maps is a ring: once maps_no reaches maps_count, the oldest slot is overwritten.
        if ((Hensu.maps_no >= Hensu.maps_count)) {
            Hensu.maps_no = 0;
        }
        Hensu.maps[Hensu.maps_no] = new Map(x, y, z, px, py, Hensu.今のサイズ, Hensu.今のサイズ, true);

        //--------------------------------------------------------------------------------------------

        //メモリ上のスレッドから探す
        boolean found = false;
        // Reuses the texture of a loader for the same x, y and z that already has one; a new
        // ThreadMap is created for this tile only when no such loader is found.
        for (int i2 = 0; i2 < Hensu.threadMaps.length; i2++) {
            if (Hensu.threadMaps[i2].textureID != 0) {
                if ((Hensu.threadMaps[i2].x == Hensu.maps[Hensu.maps_no].x) && (Hensu.threadMaps[i2].y == Hensu.maps[Hensu.maps_no].y) && (Hensu.threadMaps[i2].z == Hensu.maps[Hensu.maps_no].z)) {
                    Hensu.maps[Hensu.maps_no].textureID = Hensu.threadMaps[i2].textureID;
                    found = true;
                    break;//見つかったので終了
                }
            }
        }
        //見つからなければ新しく読み込む
        if (!found) {
            // threadMaps is also a ring, so a new load can take over the slot of an older tile.
            if (Hensu.threadMaps_no >= Hensu.threadMaps_count)
            {
                Hensu.threadMaps_no = 0;
            }
            Hensu.threadMaps[Hensu.threadMaps_no] = new ThreadMap(mainView, Hensu.maps[Hensu.maps_no]);
            Hensu.threadMaps_no++;
        }

        //*************************************************************************************
        //地図の端を調べる
        if (Hensu.maps[Hensu.maps_no].px < Hensu.maps[Hensu.最小X].px)
        {
            Hensu.最小X = Hensu.maps_no;
        }
        // 最小X, 最大X, 最小Y and 最大Y hold the slot indexes of the outermost tiles by screen position;
        // each new tile is compared against them, and the gap filler reads them.
        if (Hensu.maps[Hensu.maps_no].px > Hensu.maps[Hensu.最大X].px)
        {
            Hensu.最大X = Hensu.maps_no;
        }
        if (Hensu.maps[Hensu.maps_no].py < Hensu.maps[Hensu.最小Y].py)
        {
            Hensu.最小Y = Hensu.maps_no;
        }
        if (Hensu.maps[Hensu.maps_no].py > Hensu.maps[Hensu.最大Y].py)
        {
            Hensu.最大Y = Hensu.maps_no;
        }
        // Advanced last, because every step above reaches this slot through maps_no.
        Hensu.maps_no++;
    }

    //************************************************************************
    public void 地図の再表示(double lat, double lon, float 打点_px, float 打点_py) {
        //以前の地図はヒープ上のデータをガベージコレクションに託す
        //--------------------------------------------------------------------------------------------------------
        //緯度経度を元に地図作成
        ClassPxPy px0 = Keisan.fromLatLngToPoint(lat, lon, Hensu.ズームレベル);
        // Rebuilds the grid so the given coordinate sits under screen point (打点_px, 打点_py) rather
        // than the screen center. threadMaps is left untouched, so tiles loaded before keep their
        // textures through 地図の追加.
        Hensu.左上角_x = (int)(px0.px / (double)256 - 1);
        Hensu.左上角_y = (int)(px0.py / (double)256 - 1);
        double 割合 = Hensu.今のサイズ/(double)256;
        //ドラッグ移動に影響するので慎重に！！！
        Hensu.map_0_0.px = px0.px*割合  - 打点_px;//押した位置からのx画面座標
        Hensu.map_0_0.py = px0.py*割合  - 打点_py;

        for (int i = 0; i < Hensu.maps.length; i++)
        {
            Hensu.maps[i] = new Map();
        }
        Hensu.maps_no = 0;
        Hensu.最小X = 0;
        Hensu.最大X = 0;
        Hensu.最小Y = 0;
        Hensu.最大Y = 0;

        int x0 = Hensu.左上角_x;
        int y0 = Hensu.左上角_y;
        int z0 = Hensu.ズームレベル;

        // Rows run top to bottom and columns left to right; x0 returns to 左上角_x after each row.
        for (int s = 0; s < Hensu.タイル総枚数たて; s++)
        {
            for (int r = 0; r < Hensu.タイル総枚数よこ; r++)
            {
                地図の追加(x0, y0, z0);
                x0++;
            }
            x0 = Hensu.左上角_x;//左端にリセット
            y0++;
        }
        //最小が画面にちゃんと入っているかチェック
        while (Hensu.maps[Hensu.最小X].px > -128.0f) {
            地図のない所を補完する();
        }
        while (Hensu.maps[Hensu.最大X].px < Hensu.ディスプレーの幅) {
            地図のない所を補完する();
        }
        while (Hensu.maps[Hensu.最小Y].py > -128.0f) {
            地図のない所を補完する();
        }
        while (Hensu.maps[Hensu.最大Y].py < Hensu.ディスプレーの高さ) {
            地図のない所を補完する();
        }
        //=========================================================================================
        if (Hensu.flag_過去の歩行記録の表示) {
            // Track positions are derived from map_0_0, so they are recomputed after it changes.
            過去の歩行記録の位置を更新();
        }
        //--------------------------------------------------------------------------------------------------------
        if (Hensu.flag_現在の歩行記録の開始) {
            現在の歩行記録の位置を更新();
        }
    }

    //************************************************************************
    public void 地図の再表示_地図切替() {
        // Recovers the coordinate now at the screen center, so the switched map opens at the same
        // place.
        float 画面の中心px = Hensu.ディスプレーの幅 / 2.0f;
        float 画面の中心py = Hensu.ディスプレーの高さ / 2.0f;
        // Inverse of the 割合 used elsewhere, converting screen pixels back to 256-pixel world
        // units, e.g. 256 / 384 ≈ 0.667.
        double 割合 = 256/(double)Hensu.今のサイズ;
        double centerLat = Keisan.fromPointToLatLng((Hensu.map_0_0.py + 画面の中心py) * 割合, (Hensu.map_0_0.px + 画面の中心px) * 割合, Hensu.ズームレベル).緯度;
        double centerLon = Keisan.fromPointToLatLng((Hensu.map_0_0.py + 画面の中心py) * 割合, (Hensu.map_0_0.px + 画面の中心px) * 割合, Hensu.ズームレベル).経度;

        // 地図の追加 matches cached loaders only by x, y and z, so the old map's entries are discarded
        // here; otherwise its tiles would be reused for the new map.
        for (int i = 0; i < Hensu.threadMaps.length; i++) { Hensu.threadMaps[i] = new ThreadMap(); }
        Hensu.threadMaps_no = 0;

        //ズーム上下限
        if (Hensu.ズームレベル < Hensu.最小ズームレベル) { Hensu.ズームレベル = Hensu.最小ズームレベル; }
        else if (Hensu.ズームレベル > Hensu.最大ズームレベル) { Hensu.ズームレベル = Hensu.最大ズームレベル; }

        // The zoom was clamped just above, so the tiles are laid out at a level between 最小ズームレベル
        // and 最大ズームレベル.
        地図の再表示(centerLat, centerLon,画面の中心px,画面の中心py);
    }

    //************************************************************************
    //************************************************************************
    public void 地図の再表示_レベル変更(double 定点緯度, double 定点経度, float 打点_px, float 打点_py, int 最新のズームレベル) {
        // The new zoom is set before converting, so the fixed coordinate is projected at the new
        // level and stays under (打点_px, 打点_py).
        Hensu.ズームレベル = 最新のズームレベル;
        //--------------------------------------------------------------------------------------------------------
        //緯度経度を元に地図作成
        ClassPxPy px0 = Keisan.fromLatLngToPoint(定点緯度, 定点経度, Hensu.ズームレベル);
        Hensu.左上角_x = (int)(px0.px / (double)256 - 1);
        Hensu.左上角_y = (int)(px0.py / (double)256 - 1);
        double 割合 = Hensu.今のサイズ/(double)256;
        //ドラッグ移動に影響するので慎重に！！！
        Hensu.map_0_0.px = px0.px*割合  - 打点_px;//押した位置からのx画面座標
        Hensu.map_0_0.py = px0.py*割合  - 打点_py;

        for (int i = 0; i < Hensu.maps.length; i++) { Hensu.maps[i] = new Map(); }
        Hensu.maps_no = 0;
        Hensu.最小X = 0;
        Hensu.最大X = 0;
        Hensu.最小Y = 0;
        Hensu.最大Y = 0;

        int x0 = Hensu.左上角_x;
        int y0 = Hensu.左上角_y;
        int z0 = Hensu.ズームレベル;

        for (int s = 0; s < Hensu.タイル総枚数たて; s++)
        {
            for (int r = 0; r < Hensu.タイル総枚数よこ; r++)
            {
                地図の追加(x0, y0, z0);
                x0++;
            }
            x0 = Hensu.左上角_x;//左端にリセット
            y0++;
        }
        //最小が画面にちゃんと入っているかチェック
        while (Hensu.maps[Hensu.最小X].px > -128.0f) {
            地図のない所を補完する();
        }
        while (Hensu.maps[Hensu.最大X].px < Hensu.ディスプレーの幅) {
            地図のない所を補完する();
        }
        while (Hensu.maps[Hensu.最小Y].py > -128.0f) {
            地図のない所を補完する();
        }
        while (Hensu.maps[Hensu.最大Y].py < Hensu.ディスプレーの高さ) {
            地図のない所を補完する();
        }
        //=========================================================================================
        if (Hensu.flag_過去の歩行記録の表示) {
            過去の歩行記録の位置を更新();
        }
        //--------------------------------------------------------------------------------------------------------
        if (Hensu.flag_現在の歩行記録の開始) {
            現在の歩行記録の位置を更新();
        }
    }


    //************************************************************************
    //************************************************************************
    //************************************************************************
    static float 密度 =1;
    /**
     * Requires Hensu.過去ログの位置 to be non-null with at least one element, because its first and last
     * entries are read as start and goal; a single entry puts both markers on one point.
     */
    public void 過去の歩行記録の表示(GL10 gl) {
        トラックログを線で表示(gl);

        Ichi startIchi =new Ichi(Hensu.過去ログの位置[0].緯度,Hensu.過去ログの位置[0].経度);
        Ichi goalIchi =new Ichi(Hensu.過去ログの位置[Hensu.過去ログの位置.length-1].緯度,Hensu.過去ログの位置[Hensu.過去ログの位置.length-1].経度);
        if (Hensu.flag_ヘッドアップ) {
            Keisan.緯度と経度から画面上の位置(startIchi);
            Keisan.緯度と経度から画面上の位置(goalIchi);

            Keisan.端末回転による位置補正_角度マイナス(startIchi);
            Keisan.端末回転による位置補正_角度マイナス(goalIchi);
        } else {
            Keisan.緯度と経度から画面上の位置(startIchi);
            Keisan.緯度と経度から画面上の位置(goalIchi);
        }
        // Start and goal markers are 16 dp squares centered on their points; at 密度 2 that is 32
        // px, drawn from 16 px left of and above the point.
        float width=16*密度;
        float harfWigth=width/2;

        TextureDraw.draw(gl,id_start,startIchi.px-harfWigth,startIchi.py-harfWigth,width,width,128,128);
        TextureDraw.draw(gl,id_goal,goalIchi.px-harfWigth,goalIchi.py-harfWigth,width,width,128,128);

        //-----------------------------------------------------------------------------------------
        if (Hensu.flag_標高グラフの表示){
            // The graph's bottom sits above a band of the button's height plus one eighth of it,
            // e.g. 160 + 20 = 180 px.
            標高グラフの表示(gl,mainView.mainActivity.Buttonログ表示終了.getHeight()+mainView.mainActivity.Buttonログ表示終了.getHeight()/8);
        }
    }

    /**
     * Recomputes each stored point's screen position with the same formula used for tiles, so it
     * must run again after zoom, tile size or map_0_0 change.
     */
    public void 過去の歩行記録の位置を更新() {
        if (Hensu.過去ログの位置 != null) {
            for (int i = 0; i < Hensu.過去ログの位置.length; i++) {
                ClassPxPy px0 = Keisan.fromLatLngToPoint(Hensu.過去ログの位置[i].緯度, Hensu.過去ログの位置[i].経度, Hensu.ズームレベル);
                Hensu.過去ログの位置[i].px = (float) (px0.px * (Hensu.今のサイズ / (double)256) - Hensu.map_0_0.px);
                Hensu.過去ログの位置[i].py = (float) (px0.py * (Hensu.今のサイズ / (double)256) - Hensu.map_0_0.py);
            }
        }
    }

    //************************************************************************
    //************************************************************************
    //**********************************
    public void 現在の歩行記録の表示(GL10 gl) {
        // Each non-null point is drawn as a small square at its position; the 8 × 8 source is
        // scaled to the bitmap's size × 密度.
        if (Hensu.flag_ヘッドアップ) {
            for (int i=0;i<Hensu.現在ログの位置.size();i++) {
                //ヌルの所はパスして次の所に進む
                if(Hensu.現在ログの位置.get(i)==null){
                    continue;
                }
                try {
                    // In head-up mode, an exception from rotating or drawing one point is
                    // swallowed and the loop moves on to the next point.
                    ClassPxPy pxPy = Keisan.端末回転による位置補正_角度マイナス(
                            (double) Hensu.現在ログの位置.get(i).px,
                            (double)Hensu.現在ログの位置.get(i).py );
                    TextureDraw.draw(gl, id_track_log, (float)pxPy.px, (float)pxPy.py, track_log_png.getWidth()*密度, track_log_png.getHeight()*密度,8,8);
                }catch (Exception e){
                }
            }
        } else {
            for (int i=0;i<Hensu.現在ログの位置.size();i++) {
                //ヌルの所はパスして次の所に進む
                if(Hensu.現在ログの位置.get(i)==null){
                    continue;
                }
                float px= Hensu.現在ログの位置.get(i).px;
                float py= Hensu.現在ログの位置.get(i).py;
                TextureDraw.draw(gl,id_track_log,px,py,track_log_png.getWidth()*密度,track_log_png.getHeight()*密度,8,8);
            }
        }
    }

    //************************************************************************
    public void 現在の歩行記録の位置を更新() {
        // Same conversion as 過去の歩行記録の位置を更新, applied to every entry of the list.
        if (Hensu.現在ログの位置 != null) {
            for (LogIchi ichi: Hensu.現在ログの位置) {
                ClassPxPy px0 = Keisan.fromLatLngToPoint(ichi.緯度, ichi.経度, Hensu.ズームレベル);
                ichi.px = (float) (px0.px * (Hensu.今のサイズ / (double)256) - Hensu.map_0_0.px);
                ichi.py = (float) (px0.py * (Hensu.今のサイズ / (double)256) - Hensu.map_0_0.py);
            }
        }
    }

    //------------------------------------------------------------------------
    public void トラックログを線で表示(GL10 gl) {
        // Draws the past track as one GL_LINE_STRIP, shifted by an offset that depends on display
        // width: 6 below 500 px, 9 below 1000 px, otherwise 12. The shift moves the line right and
        // down on screen.
        if(Hensu.過去ログの位置==null){
            return;
        }
        //画面の幅に応じたずらし量
        float offset;
        if(Hensu.ディスプレーの幅<500){
            offset=6;
        }else if(Hensu.ディスプレーの幅<1000){
            offset=9;
        }else{
            offset=12;
        }

        // Null entries leave no gap: endPuNumber counts only the points written, so the strip
        // joins the neighbours of a null entry directly.
        float a[]=new float[Hensu.過去ログの位置.length*2+20];
        int k=0;
        int endPuNumber=0;

        if (Hensu.flag_ヘッドアップ) {
            for (int i=0;i<Hensu.過去ログの位置.length;i++) {
                if(Hensu.過去ログの位置[i]==null){
                    continue;
                }
                ClassPxPy pxPy= Keisan.端末回転による位置補正_角度マイナス((double)Hensu.過去ログの位置[i].px,(double)Hensu.過去ログの位置[i].py);
                a[k++]=(float)pxPy.px+offset;
                // GL y is height − screen y − offset, e.g. height 1920, y 400 and offset 9 give
                // 1511.
                a[k++]=(float)(Hensu.ディスプレーの高さ-pxPy.py)-offset;
                endPuNumber++;
            }
        } else {
            for (int i=0;i<Hensu.過去ログの位置.length;i++) {
                if(Hensu.過去ログの位置[i]==null){
                    continue;
                }
                a[k++]= Hensu.過去ログの位置[i].px+offset;
                //座標原点が反対側
                a[k++]=(Hensu.ディスプレーの高さ- Hensu.過去ログの位置[i].py)-offset;
                endPuNumber++;
            }
        }

        //--------------------------------------------------------------

        gl.glPushMatrix();//以前の行列をスタックに格納
        gl.glLoadIdentity();
        GLU.gluOrtho2D(gl, 0, Hensu.ディスプレーの幅, 0, Hensu.ディスプレーの高さ);

        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glLineWidth(密度 *6);
        gl.glColor4f(1, 0, 0.5f, 1.0f);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, makeFloatBuffer(a));
        gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, endPuNumber);//--------------------------------
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glPopMatrix();//最後に格納した行列をスタックから復元
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glEnable(GL10.GL_TEXTURE_2D);
    }

    //************************************************************************
    //************************************************************************
    //************************************************************************
    //PNG保存
    public static Bitmap AltituedePNG = null;
    /**
     * Texture name for AltituedePNG; it is uploaded while Hensu.flag_標高グラフの登録 is false, and the
     * flag is set at the same time.
     */
    private int TextureID_AltituedePNG =0;
    /**
     * The graph spans the screen width minus 1/24 of it and is half the width high, less the same
     * 1/24: width 1080 gives 1035 × 495 at x 22.5, leaving equal 22.5 px margins. Its bottom sits
     * ログ表示終了の位置 above the screen bottom.
     */
    private void 標高グラフの表示(GL10 gl,float ログ表示終了の位置) {
        if (AltituedePNG != null) {
            if(Hensu.flag_標高グラフの表示) {
                // A changed bitmap is uploaded only after the flag has been cleared again; until
                // then the old texture is reused.
                if(Hensu.flag_標高グラフの登録==false) {
                    Hensu.flag_標高グラフの登録=true;
                    TextureID_AltituedePNG = TextureSet.set(gl, AltituedePNG);
                }
                int bmpWidth = AltituedePNG.getWidth();
                int bmpHeight = AltituedePNG.getHeight();
                float pxWidth = Hensu.ディスプレーの幅 -Hensu.ディスプレーの幅/24.0f;
                float pyWeight = Hensu.ディスプレーの幅 /2.0f -Hensu.ディスプレーの幅/24.0f;
                float pxPosition =Hensu.ディスプレーの幅 /48.0f;
                float pyPosition =Hensu.ディスプレーの高さ - pyWeight -ログ表示終了の位置;
                TextureDraw.draw(gl, TextureID_AltituedePNG,pxPosition,pyPosition,pxWidth,pyWeight, bmpWidth, bmpHeight);
            }
        }
    }


    //************************************************************************
    //************************************************************************
    //************************************************************************
    private FloatBuffer makeFloatBuffer(float[] arr) {
        // GL reads vertex arrays from native memory, so the buffer is direct and in native byte
        // order, with 4 bytes per float.
        ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(arr);
        // Rewinds after the put; otherwise GL would start reading at the end.
        fb.position(0);
        return fb;
    }

    //------------------------------------------------------------------------
    //地図の保存
    public void 地図の保存(ThreadMap aThreadMap) {
        // Tiles are saved as <地図の保存先>/z/x/z-x-y.png, e.g. z 12, x 3638, y 1612 give
        // .../12/3638/12-3638-1612.png; the directory is created when missing.
        String path = Hensu.地図の保存先 + "/" + aThreadMap.z + "/" + aThreadMap.x;
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String s= Hensu.地図の保存先 + "/" + aThreadMap.z + "/" + aThreadMap.x + "/" + aThreadMap.z + "-" + aThreadMap.x + "-" + aThreadMap.y + ".png";
        File file = new File(s);
        // An existing file is left as it is; ThreadMap_SaveToFile is started only for a missing
        // one.
        if(!file.exists()){
            new ThreadMap_SaveToFile(aThreadMap,s);
        }
    }

    //------------------------------------------------------------------------
    //ここの吹出しを表示
    public void ここの吹出しを表示(GL10 gl)
    {
        // The position is recomputed and stored with set位置 here too, now including head-up
        // rotation, so the stored value matches what is drawn.
        ClassPxPy point= Keisan.緯度と経度から画面上の位置(Hensu.Thread標高取得.緯度,Hensu.Thread標高取得.経度);
        if(Hensu.flag_ヘッドアップ){
            point= Keisan.端末回転による位置補正_角度マイナス(point.px,point.py);
        }
        float px=(float)point.px;
        float py=(float)point.py;
        Hensu.Thread標高取得.set位置(px,py);

        // Sizes follow the visible part of the image: 密度 2, 切取幅 300 and 切取高 100 give size 0.8, a
        // 240 × 120 balloon and a 192 × 80 inner image. The balloon starts a quarter of its width
        // left of the point, and its bottom rests on the point.
        float size =0.4f * 密度;
        float sizeWidth=size*Hensu.Thread標高取得.切取幅;
        float sizeHeight=size*Hensu.Thread標高取得.切取高*1.5f;
        float cocoWidth=Hensu.Thread標高取得.切取幅*size*0.8f;
        float cocoHaight=Hensu.Thread標高取得.切取高*size;
        TextureDraw.draw(gl, id_balloon, px-sizeWidth/4, py-sizeHeight, sizeWidth, sizeHeight, balloon_png.getWidth(), balloon_png.getHeight());//下位にそのまま設置
        // The inner image shares the balloon's top and is shifted right by one eighth of its own
        // width.
        TextureDrawCoco.draw(gl, Hensu.Thread標高取得.TextureID, px-sizeWidth/4+cocoWidth/8, py-sizeHeight, cocoWidth, cocoHaight, Hensu.Thread標高取得.標高画像.getWidth(),Hensu.Thread標高取得.標高画像.getHeight(), Hensu.Thread標高取得.切取幅, Hensu.Thread標高取得.切取高);
        // Stores the balloon's screen rectangle on Thread標高取得 as top_x, top_y, bottom_x and
        // bottom_y.
        Hensu.Thread標高取得.top_x=(int)(px-sizeWidth/4);
        Hensu.Thread標高取得.top_y=(int)(py-sizeHeight);
        Hensu.Thread標高取得.bottom_x = Hensu.Thread標高取得.top_x +(int) sizeWidth;
        Hensu.Thread標高取得.bottom_y = Hensu.Thread標高取得.top_y +(int) sizeHeight;
    }


    //**************************************************************************************
    //登録地
    //**************************************************************************************
    public void 登録地の表示(GL10 gl) {
        // Same steps as キャンプ場を表示, but with the place size table, a per-place icon texture from a
        // 64 × 64 source, and no filters.
        float logoSize = 登録地のロゴサイズ();
        Hensu.Class登録地.ロゴの表示サイズ = logoSize;

        //ヘッドアップ位置補正
        if (Hensu.flag_ヘッドアップ) {
            Hensu.Class登録地.位置を更新_Head_Up();
        } else {
            Hensu.Class登録地.位置を更新();
        }
        //ロゴ-------------------
        for (int i = 0; i < Hensu.Class登録地.ListPlace.size(); i++) {
            float px = Hensu.Class登録地.ListPlace.get(i).px - logoSize / 2;
            float py = Hensu.Class登録地.ListPlace.get(i).py - logoSize;
            TextureDraw.draw(gl, Hensu.Class登録地.ListPlace.get(i).TextureID_Icon, px, py, logoSize, logoSize, 64, 64);//下位にそのまま設置
        }
        //名前-------------------
        if (Hensu.ズームレベル >= 9 && Hensu.Class登録地 != null) {
            for (int i = 0; i < Hensu.Class登録地.ListPlace.size(); i++) {
                int bmpWidth = Hensu.Class登録地.ListPlace.get(i).bitmap_name_blue.getWidth();
                int bmpHeight = Hensu.Class登録地.ListPlace.get(i).bitmap_name_blue.getHeight();
                int csx = Hensu.Class登録地.ListPlace.get(i).切取幅;
                int csy = Hensu.Class登録地.ListPlace.get(i).切取高;
                int px = (int) Hensu.Class登録地.ListPlace.get(i).表示サイズ横;
                int py = (int) Hensu.Class登録地.ListPlace.get(i).表示サイズ縦;
                // Place names shrink more than camp names, from ×0.7 at zoom 12 to ×0.4 at zoom 9.
                if (Hensu.ズームレベル == 12) {
                    px = (int) (Hensu.Class登録地.ListPlace.get(i).表示サイズ横 * 0.7);
                    py = (int) (Hensu.Class登録地.ListPlace.get(i).表示サイズ縦 * 0.7);
                } else if (Hensu.ズームレベル == 11) {
                    px = (int) (Hensu.Class登録地.ListPlace.get(i).表示サイズ横 * 0.6);
                    py = (int) (Hensu.Class登録地.ListPlace.get(i).表示サイズ縦 * 0.6);
                } else if (Hensu.ズームレベル == 10) {
                    px = (int) (Hensu.Class登録地.ListPlace.get(i).表示サイズ横 * 0.5);
                    py = (int) (Hensu.Class登録地.ListPlace.get(i).表示サイズ縦 * 0.5);
                } else if (Hensu.ズームレベル == 9) {
                    px = (int) (Hensu.Class登録地.ListPlace.get(i).表示サイズ横 * 0.4);
                    py = (int) (Hensu.Class登録地.ListPlace.get(i).表示サイズ縦 * 0.4);
                }
                float x = Hensu.Class登録地.ListPlace.get(i).px - px / 2;
                float y = Hensu.Class登録地.ListPlace.get(i).py;
                Hensu.Class登録地.ListPlace.get(i).set_name_位置(x, y, (float) px, (float) py);

                // Only 表示中の地図 202 uses the white name texture; every other value uses blue.
                if (Hensu.表示中の地図 == 101) {
                    TextureDrawHaba.draw(gl, Hensu.Class登録地.ListPlace.get(i).TextureID_name_blue, x, y, px, py, bmpWidth, bmpHeight, csx, csy);//下位にそのまま設置
                } else if (Hensu.表示中の地図 == 102) {
                    TextureDrawHaba.draw(gl, Hensu.Class登録地.ListPlace.get(i).TextureID_name_blue, x, y, px, py, bmpWidth, bmpHeight, csx, csy);//下位にそのまま設置
                } else if (Hensu.表示中の地図 == 201) {
                    TextureDrawHaba.draw(gl, Hensu.Class登録地.ListPlace.get(i).TextureID_name_blue, x, y, px, py, bmpWidth, bmpHeight, csx, csy);
                } else if (Hensu.表示中の地図 == 202) {
                    TextureDrawHaba.draw(gl, Hensu.Class登録地.ListPlace.get(i).TextureID_name_white, x, y, px, py, bmpWidth, bmpHeight, csx, csy);//下位にそのまま設置
                } else {
                    TextureDrawHaba.draw(gl, Hensu.Class登録地.ListPlace.get(i).TextureID_name_blue, x, y, px, py, bmpWidth, bmpHeight, csx, csy);//下位にそのまま設置
                }
            }
        }
    }

    /**
     * Uploads both name bitmaps for each place not yet marked, then marks it, so repeated calls
     * skip places already uploaded in this context.
     */
    public void 登録地の文字画像のテクスチャを登録(GL10 gl) {
        for (int i = 0; i < Hensu.Class登録地.ListPlace.size(); i++) {
            if (Hensu.Class登録地.ListPlace.get(i).TextureID_登録 == false) {
                Hensu.Class登録地.ListPlace.get(i).TextureID_name_blue = TextureSet.set(gl, Hensu.Class登録地.ListPlace.get(i).bitmap_name_blue);
                Hensu.Class登録地.ListPlace.get(i).TextureID_name_white = TextureSet.set(gl, Hensu.Class登録地.ListPlace.get(i).bitmap_name_white);
                Hensu.Class登録地.ListPlace.get(i).TextureID_登録 = true;
            }
        }
    }

    //登録地のアイコン描画
    private void 登録地のアイコンのテクスチャの登録(GL10 gl){
        // Compares each place's icon name with the asset file names; the first equal name sets
        // TextureID_Icon, and a place with no match keeps its previous id. It must run after
        // onSurfaceCreated has given the icons their ids.
        for (int i=0;i<Hensu.Class登録地.ListPlace.size();i++){
            for (IconTexture iconTexture:iconTextures){
                if (Hensu.Class登録地.ListPlace.get(i).icon.equals(iconTexture.name)){
                    Hensu.Class登録地.ListPlace.get(i).TextureID_Icon=iconTexture.id;
                    break;
                }
            }
        }
    }


    /**
     * Ranges from 4 dp at zoom 5–6 to 36 dp at 14, with 38 dp for any other zoom; e.g. zoom 13 at
     * 密度 1.5 gives 51 px.
     */
    public float 登録地のロゴサイズ() {
        float size = 38 * 密度;
        switch (Hensu.ズームレベル) {
            case 5:
                size = 4 * 密度; break;
            case 6:
                size = 4 * 密度; break;
            case 7:
                size = 6 * 密度; break;
            case 8:
                size = 12 * 密度; break;
            case 9:
                size = 16 * 密度; break;
            case 10:
                size = 24 * 密度; break;
            case 11:
                size = 28 * 密度; break;
            case 12:
                size = 32 * 密度; break;
            case 13:
                size = 34 * 密度; break;
            case 14:
                size = 36 * 密度; break;
        }
        return size;
    }
    /**
     * Name of the quad buffer created in onSurfaceChanged; a new one is generated on every size
     * change.
     */
    int vertexBufferObject;

    //--------------------------------------------------------------------------------------------------
    public void 地図保存の範囲の表示(GL10 gl)
    {
        float left, top, right, bottom, w, h;//dp単位は float
        //座標と長さをP単位に
        if (!Double.isNaN(Hensu.保存する位置の左上.緯度) && !Double.isNaN(Hensu.保存する位置の左上.経度))
        {
            // Converts both saved corners to screen pixels and stores them back on the corner
            // objects; w and h are absolute differences, so both are non-negative.
            ClassPxPy px = Keisan.緯度と経度から画面上の位置(Hensu.保存する位置の左上.緯度, Hensu.保存する位置の左上.経度);
            left = (float) px.px;
            top = (float) px.py;
            px = Keisan.緯度と経度から画面上の位置(Hensu.保存する位置の右下.緯度, Hensu.保存する位置の右下.経度);
            right = (float) px.px;
            bottom = (float) px.py;
            w = Math.abs(right-left);
            h = Math.abs(bottom-top);
            Hensu.保存する位置の左上.px=left;
            Hensu.保存する位置の左上.py=top;
            Hensu.保存する位置の右下.px=right;
            Hensu.保存する位置の右下.py=bottom;
        }else{
            // Nothing is drawn until the upper-left corner has both a latitude and a longitude.
            return;
        }

        TextureDraw_Arrays.setTexture(gl,id_save_map_haikei);
        TextureDraw_Arrays.drawQuad(gl,left,top,w,h);
    }


}
