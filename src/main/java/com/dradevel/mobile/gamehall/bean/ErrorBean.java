package com.dradevel.mobile.gamehall.bean;

public class ErrorBean extends BeanParent
{
}
