package com.melmevex.omc.si.common;

/**
 * 配置构建者所管理对象的标记类
 * */
public class Ioc {

}
