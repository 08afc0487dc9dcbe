package com.zalnetia.aiassistant.entitys;

/**
 * A purchase plan card in BottomPayDialog. goodsId is sent to the pay API; type is the plan's
 * number (1 coins, 2 week, 3 month); check marks the selected card.
 */
public class VipEntity {

    private String name;
    private String goodsId;
    private int type;
    private String unit;
    private String money;
    private String moneyDay;
    private String remark;
    private String hint;
    private boolean check;

    public VipEntity(String name, String goodsId, int type, String unit, String money, String moneyDay,
                     String remark, String hint, boolean check) {
        this.name = name;
        this.goodsId = goodsId;
        this.type = type;
        this.unit = unit;
        this.money = money;
        this.moneyDay = moneyDay;
        this.remark = remark;
        this.hint = hint;
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getMoney() {
        return money;
    }

    public String getMoneyDay() {
        return moneyDay;
    }

    public String getRemark() {
        return remark;
    }

    public String getHint() {
        return hint;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
