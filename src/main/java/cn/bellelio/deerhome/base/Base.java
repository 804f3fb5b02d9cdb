/*
 * Empty Serializable base type; any class that extends it is marked Serializable through it.
 */
package cn.bellelio.deerhome.base;

import java.io.Serializable;

public class Base implements Serializable{
}
