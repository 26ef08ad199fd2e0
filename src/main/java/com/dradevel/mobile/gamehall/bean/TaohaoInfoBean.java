/*
 * Holds a list of GeneralItemBean.TaohaoBean entries in result on top of BeanParent; the getter
 * and setter read and replace that list reference.
 */
package com.dradevel.mobile.gamehall.bean;

import java.util.List;

public class TaohaoInfoBean extends  BeanParent{
    private List<GeneralItemBean.TaohaoBean> result ;

    public List<GeneralItemBean.TaohaoBean> getResult() {
        return result;
    }

    public void setResult(List<GeneralItemBean.TaohaoBean> result) {
        this.result = result;
    }
}
