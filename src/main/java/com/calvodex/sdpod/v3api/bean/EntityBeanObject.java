/*
 * JSONObject type for the items that getPartialData returns.
 */
package com.calvodex.sdpod.v3api.bean;

import org.json.JSONObject;

public class EntityBeanObject extends JSONObject {
}
