/*
 * Declares the platform operations the game calls for purchases and their configuration.
 * sendMessage starts a purchase at an index. Getters supply each purchase point's item types,
 * counts and prices, along with spin, upgrade, gift and scoring values as IntArray or scalars.
 * Other members handle exit, ads, logging, a switch flag, the user ID and customer-service contact
 * text.
 */
package com.evrofen.game.bubble.game.p;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

public interface PayInterface {

	/**
	 * 发起计费
	 * @param index 计费点索引
	 */
	public void sendMessage (int index);

	public void exit();
	/**
	 * 游戏自定义的退出
	 */
	public void exitGame();
	
	/**
	 * 获取不同计费点的计费类型
	 */
	public Array<IntArray> getMsgPayType();
	/**
	 * 获取不同计费点对应道具的数量
	 */
	public Array<IntArray> getMsgPayNum();
	public IntArray getMsgPayConstant();
	public int getMsgEnGameToolPrice(int index);
	public int getMsgEnGameToolNum(int index);
	/**
	 * 获取不同计费点的价格
	 */
	public String getPayPrice(int index);
	
	/**
	 * 提供游戏服务的电子邮箱
	 */
	public String getServiceEmail();
	/**
	 * 提供游戏服务的电话
	 */
	public String getServicePhone();
	/**
	 * 提供游戏服务的时间
	 */
	public String getServiceTime();
	
	public IntArray getWinGoftGold();
	
	public IntArray getSpinProArray();
	public int getSpinProbability(int index);
	
	public long getDesTime();

	
	public IntArray getTimeStepScore();
	public int getMsgSpinPrice(int index);
	/**
	 * Upgrade price and value take an upgrade type plus an index within that type, while most
	 * other per-point getters take one index.
	 */
	public int getMsgStrengthPrice(int type,int index);
	
	public float getMsgStrengthValue(int type,int index);
	public IntArray getWinGoftPro();
	public void recordLog(String string);
	public void showAd(int i);
	public void exitAd(int i);
	public int getSwitchFlag();
	public String getUserID();
	public int getPayMessageType(int index);
	public int getUseItemTipCount();
    /*
	 * 获取每个计费点的价格提示
	 */
	public String getPayPriceMessage(int index);
	
	
}
