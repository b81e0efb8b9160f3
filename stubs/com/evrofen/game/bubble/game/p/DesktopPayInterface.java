package com.evrofen.game.bubble.game.p;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Desktop stand-in for the platform's billing and configuration bridge (the Android side
 * implements PayInterface in the real product). It answers every purchase unpaid: sendMessage
 * posts GMessage.sendFail() to the render thread, unless a test has called setPaid(true), in
 * which case it posts GMessage.sendSuccess(). The configuration getters return the plain values
 * of data/platform.json, which is read on first use, because the launcher builds this object
 * before the libGDX application exists.
 */
public class DesktopPayInterface implements PayInterface {

	private static volatile boolean paid;

	private JsonValue data;

	public DesktopPayInterface() {
	}

	/**
	 * For tests only: makes later purchases answer paid (true) or unpaid (false).
	 */
	public static void setPaid(boolean paid) {
		DesktopPayInterface.paid = paid;
	}

	private JsonValue data() {
		if (data == null) {
			data = new JsonReader().parse(Gdx.files.internal("data/platform.json"));
		}
		return data;
	}

	private IntArray ints(String name) {
		return new IntArray(data().get(name).asIntArray());
	}

	private Array<IntArray> rows(String name) {
		Array<IntArray> rows = new Array<IntArray>();
		for (JsonValue row = data().get(name).child; row != null; row = row.next) {
			rows.add(new IntArray(row.asIntArray()));
		}
		return rows;
	}

	@Override
	public void sendMessage(int index) {
		final boolean success = paid;
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (success) {
					GMessage.sendSuccess();
				} else {
					GMessage.sendFail();
				}
			}
		});
	}

	@Override
	public void exit() {
		Gdx.app.exit();
	}

	@Override
	public void exitGame() {
		Gdx.app.exit();
	}

	@Override
	public Array<IntArray> getMsgPayType() {
		return rows("payTypes");
	}

	@Override
	public Array<IntArray> getMsgPayNum() {
		return rows("payNums");
	}

	@Override
	public IntArray getMsgPayConstant() {
		return ints("payConstants");
	}

	@Override
	public int getMsgEnGameToolPrice(int index) {
		return data().get("enGameToolPrices").getInt(index);
	}

	@Override
	public int getMsgEnGameToolNum(int index) {
		return data().get("enGameToolNums").getInt(index);
	}

	@Override
	public String getPayPrice(int index) {
		return data().get("payPrices").getString(index);
	}

	@Override
	public String getServiceEmail() {
		return data().getString("serviceEmail");
	}

	@Override
	public String getServicePhone() {
		return data().getString("servicePhone");
	}

	@Override
	public String getServiceTime() {
		return data().getString("serviceTime");
	}

	@Override
	public IntArray getWinGoftGold() {
		return ints("winGiftGold");
	}

	@Override
	public IntArray getSpinProArray() {
		return ints("spinWeights");
	}

	@Override
	public int getSpinProbability(int index) {
		return data().get("spinWeights").getInt(index);
	}

	@Override
	public long getDesTime() {
		return data().getLong("desTime");
	}

	@Override
	public IntArray getTimeStepScore() {
		return ints("timeStepScore");
	}

	/**
	 * The price of the n-th spin; spins past the end of the list cost the last price.
	 */
	@Override
	public int getMsgSpinPrice(int index) {
		JsonValue prices = data().get("spinPrices");
		return prices.getInt(Math.min(index, prices.size - 1));
	}

	@Override
	public int getMsgStrengthPrice(int type, int index) {
		return data().get("strengthPrices").get(type).getInt(index);
	}

	@Override
	public float getMsgStrengthValue(int type, int index) {
		return data().get("strengthValues").get(type).getFloat(index);
	}

	@Override
	public IntArray getWinGoftPro() {
		return ints("winGiftWeights");
	}

	@Override
	public void recordLog(String string) {
		Gdx.app.log("DesktopPayInterface", string);
	}

	@Override
	public void showAd(int i) {
	}

	@Override
	public void exitAd(int i) {
	}

	@Override
	public int getSwitchFlag() {
		return data().getInt("switchFlag");
	}

	@Override
	public String getUserID() {
		return data().getString("userId");
	}

	@Override
	public int getPayMessageType(int index) {
		return data().get("payMessageTypes").getInt(index);
	}

	@Override
	public int getUseItemTipCount() {
		return data().getInt("useItemTipCount");
	}

	@Override
	public String getPayPriceMessage(int index) {
		return data().get("payPriceMessages").getString(index);
	}
}
