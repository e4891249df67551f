/*
 * Holds one map tile's integer x, y, z, float px/py position, size, overlay texture ID and in-use
 * flag.
 */
package jp.welrelin.camp.u30e1u30a4u30f3;

/**
 * 地図の位置と表示情報を格納する入れ物
 * 
 */
public class Map {

	public int x = -1;
	public int y = -1;
	public int z = -1;
	public float py = 0;
	public float px = 0;
	
	float width = 0;
	float height = 0;
	
	// オーバーレイtextureID
	public int textureID = 0;
	
	public boolean 使用中 = false;
		

	public Map(){
	}	
	
	
	/**
	 * Parameters take px before py and height before width, the reverse of field order.
	 */
	public Map(int x, int y, int z, float px, float py, float height, float width,boolean useFlag) {
		
		this.x = x;
		this.y = y;
		this.z = z;		
		this.py = py;
		this.px = px;				
		this.height = height;		
		this.width = width;
		this.使用中 = useFlag;

		this.textureID = 0;
		
	}
	
	
}
