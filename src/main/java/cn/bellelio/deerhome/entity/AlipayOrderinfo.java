/*
 * Declares no fields or methods, so its instances carry no data.
 */
package cn.bellelio.deerhome.entity;

public class AlipayOrderinfo {
}
