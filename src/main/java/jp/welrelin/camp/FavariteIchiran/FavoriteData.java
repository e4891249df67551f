/*
 * Holds one favorite as shown in the list: the eki id it points at, the favorite row's own id, the
 * site name and its prefecture.
 */
package jp.welrelin.camp.FavariteIchiran;

public class FavoriteData {

    /**
     * Id_eki keys the eki lookup for the map jump, while Id_favorite keys the favorite row that
     * delete removes.
     */
    private int Id_eki;
    private int Id_favorite;
    private String Name;
    private String Fuken;

    public FavoriteData (int _id_eki, int _id_favorite, String _name, String _fuken) {
        this.Id_eki=_id_eki;
        Id_favorite = _id_favorite;
        this.Name=_name;
        Fuken = _fuken;
    }

    public void setId_eki(int _id) {
        this.Id_eki = _id;
    }

    public int getId_eki() {
        return this.Id_eki;
    }

    public void setId_favorite(int _id_favorite) {
        this.Id_favorite = _id_favorite;
    }

    public int getId_favorite() {
        return this.Id_favorite;
    }


    public void setName(String _name) {
        this.Name = _name;
    }

    public String getName() {
        return this.Name ;
    }

    public void setFuken(String _fuken) {
        this.Fuken = _fuken ;
    }

    public String getFuken() {
        return this.Fuken ;
    }
}
