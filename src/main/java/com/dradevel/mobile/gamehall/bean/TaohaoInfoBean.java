package com.dradevel.mobile.gamehall.bean;

import java.util.List;

public class TaohaoInfoBean extends  BeanParent{
    private List<GiftCodeBean.TaohaoBean> result ;

    public List<GiftCodeBean.TaohaoBean> getResult() {
        return result;
    }

    public void setResult(List<GiftCodeBean.TaohaoBean> result) {
        this.result = result;
    }
}
