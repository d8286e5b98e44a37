package cn.calbefen;

/**
 * 游戏接入配置：开发者编号与游戏编号
 */
public class GameConfig {

	/** 开发者唯一标识 **/
	public static final long CP_ID_VALUE = 1001;

	/** 开发者分配给游戏的唯一标识 **/
	public static final int GAME_SEQNUM = 1;
}
