/*
 * Plain holder of six summary strings for a log, all starting empty.
 */
package jp.welrelin.camp.log;

public class LogData
{
	String ファイル名 = "";
	String ポイント数 = "";
	String 歩行距離 = "";
	String 所要時間 = "";
	String 出発 = "";
	String 到着 = "";
}
