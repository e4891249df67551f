/*
 * Holds one parsed candidate's address and coordinates, all kept as strings.
 */
package jp.welrelin.camp.search;

//---------------------------------------------------------------------------------------------------------
public class SearchKokudoXmlCandidate {
    public String address;
    public String latitude;
    public String longitude;
}
