package com.zenvono.pay.callback;

import java.util.HashMap;

/**
 * 说明：交给聚合插件的参数（键值对）
 */
public class PluginParams extends HashMap<String, String> {
}
