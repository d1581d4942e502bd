package com.galvalix.common.activity;

import java.io.Serializable;

/**
 * [ 父类接口 ]
 */
public interface IActivity extends Serializable {

}
