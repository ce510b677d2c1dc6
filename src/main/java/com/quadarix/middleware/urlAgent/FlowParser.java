/*
 * Resolves a video URL by sending it to a parse server and following the rule flow it returns.
 * parseFlow fetches the flow JSON and looks at the first element's playFlag. It then returns the
 * JSON as it is, fills ${key} placeholders through parseRules and applyRule and returns the
 * result, or recurses on the callback page. Rule results build up in paramMap, and fetched pages
 * build up in sourceCache. Both are cleared only on a successful return, so one instance carries
 * this state across recursive calls.
 */
package com.quadarix.middleware.urlAgent;

import com.quadarix.middleware.config.ServerConfig;
import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.player2.HttpUtil;
import com.quadarix.middleware.util.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频解析流程规则引擎
 *
 */
public class FlowParser {
	/**
	 * The input URL is URL-encoded in UTF-8 and appended directly to this prefix.
	 */
	private static String DEFAULT_BASE_URL = ServerConfig.parseUrl; // 配置解析服务器地址
	/**
	 * Static, so it is shared by every FlowParser instance. It counts parseFlow calls since the
	 * last success. The fifth call resets it and returns "-9" without a request, so a run of
	 * recursive playFlag 2 calls makes at most four requests.
	 */
	private static int failCount = 0; // 失败次数
	/**
	 * Returned for malformed or unsupported flow data, as opposed to "-9" for request failures and
	 * stopState for a stopped parse.
	 */
	private String errorCode = "-10";
	private String stopState = "STOPED";
	/**
	 * Maps placeholder keys to resolved values. It is sent along with each flow request, and
	 * replaceParams substitutes these values into the response.
	 */
	private HashMap paramMap = new HashMap();
	private HashMap sourceCache = new HashMap(); // 缓存source进行复用
	/**
	 * When true, parseFlow and applyRule give up at their checkpoints; stop() then sets it back to
	 * false.
	 */
	private boolean stopped = false;
	private String currentPage = ""; // 当前页面
	private String userAgent = "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/535.12 (KHTML, like Gecko) Maxthon/3.0 Chrome/18.0.966.0 Safari/535.12";
	private int parseMode = 1; // 解析模式
	private int flowLevel = 0;

	public FlowParser() {
	}

	/**
	 * 重置停止标志
	 */
	private void stop() {
		stopped = false;
	}

	/**
	 * 取缓存里的值，若存在直接返回，否则返回0
	 */
	private String getCachedValue(String key) {
		// "0" doubles as the miss marker, so a cached page whose text is exactly "0" is treated as
		// not cached.
		String ret = "0";
		for (Object o : sourceCache.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			if (entry.getKey().toString().equals(key)) {
				ret = entry.getValue().toString();
				break;
			}
		}
		return ret;
	}

	/**
	 * 取解析返回后的所有key，没有key时返回null
	 */
	public static String[] getKeys(JSONObject jsons) {
		// Callers must handle the null returned for an empty object; parseRules treats it as
		// nothing to apply.
		int n = jsons.length();
		if (n == 0)
			return null;
		String[] keys = null;
		Iterator<String> it = jsons.keys();
		keys = new String[n];
		int i = 0;
		while (it.hasNext()) {
			keys[i] = it.next(); // obtain next key
			i++;
		}
		return keys;
	}

	/**
	 * 替换url中的动态参数，例如${url}替换成具体地址
	 */
	public String replaceParams(String source) {
		String replaced = source;
		for (Object o : paramMap.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			replaced = replaced.replace("${" + entry.getKey().toString() + "}",
					entry.getValue().toString());
		}
		return replaced;
	}

	/**
	 * 流程1：向解析服务器发送视频url,返回格式化流程参数,有(page、param、rule、source ,
	 * value)等参数 流程2：按顺序执行rule规则，参数为source和value,如果rule指定为reg，正则匹配后得到key=value
	 * 流程3：替换流程2的结果到url，进行下一轮解析 流程4：当playFlag=1时，替换最后url参数，返回url
	 */
	public String parseFlow(String url, int mode, int level) {

		String result = "-9"; // 直接透传失败
		if (!stopped) {
			// Incremented before any request. A successful return resets it; for example, after
			// four failed calls the next call returns "-9" immediately.
			++failCount;
			if (failCount >= 5) {
				failCount = 0;
				return result;
			}
			try {
				String finalUrl = DEFAULT_BASE_URL
						+ URLEncoder.encode(url, "UTF-8");
				result = HttpUtil.requestFlow(finalUrl, paramMap, parseMode);
				if (!stopped) {
					Logger.info("parseflow===", result);
					// The literal text "Error" from the request helper is mapped to the
					// request-failure code.
					if (result.equals("Error")) {
						result = "-9";
					} else {
						JSONArray jsonArray = new JSONArray(result);
						if (!stopped) {
							// Every branch inside the loop returns, so only the first array
							// element is ever used, and an empty array falls through to "-9".
							for (int i = 0; i < jsonArray.length(); i++) { // 每个playFlag
																			// 流程数据
								JSONObject json = jsonArray.getJSONObject(i);
								if (json.has("page"))
									currentPage = json.getString("page"); // 回调页
								if (json.has("status")) {
									int status = json.getInt("status");
									// Server status 404 or 999 ends the parse as a failure before
									// playFlag is looked at.
									if (status == 404 || status == 999) {
										return "-9";
									}
								}
								if (json.has("playFlag")) {
									int playFlag = json.getInt("playFlag");
									// playFlag 0 hands the raw flow JSON back to the caller for
									// its own handling and clears the per-parse state.
									if (playFlag == 0) {
										Logger.info("parseflow--0:", result);
										failCount = 0;
										paramMap.clear();
										sourceCache.clear();
										return result; // 返回子线程解析视频url
									} else if (playFlag == 1) {
										if (json.has("param")) {
											if (!parseRules(json
													.getJSONObject("param"))) { // 解析和匹配Result
												return "-9";
											}
											// Substitution runs over the whole response text, not
											// one field. Any ${ left afterwards means a parameter
											// was never resolved, so errorCode is returned.
											result = replaceParams(result);
											System.out.println("replace:"
													+ result);

											if (result.contains("${")) {
												return errorCode;
											}
											Logger.info("parseflow--1:", result);
											failCount = 0;
											paramMap.clear();
											sourceCache.clear();
											return result; // 返回子线程解析视频url
										} else {
											return errorCode;
										}
									} else if (playFlag == 2) {
										// Rule failures are ignored here. The recursion fetches
										// the flow for currentPage, which is either the "page"
										// field of this element or the one kept from an earlier
										// round.
										if (json.has("param")) {
											parseRules(json
													.getJSONObject("param")); // 解析和匹配Result
											return parseFlow(currentPage, parseMode,
													flowLevel); // 继续解析视频url
										} else {
											return errorCode;
										}
									} else {
										return errorCode;
									}
								} else {
									failCount = 0;
									return result;
								}

							}
							return "-9";
						} else {
							// A stop request seen mid-parse resets the flag and reports stopState
							// rather than a parse result.
							stop();
							result = stopState;
						}
					}
				} else {
					stop();
					result = stopState;
				}
			} catch (UnsupportedEncodingException e) {
				return "-9";
			} catch (JSONException e) {
				return errorCode;
			}
		} else {
			stop();
			result = stopState;
		}
		return result;

	}

	/**
	 * Keeps group 1 of the last match. For example, "a=1;a=2" with "a=(\\d)" gives "2". The
	 * pattern must have at least one capture group; no match, or an unmatched group, yields "".
	 */
	public String matchRegex(String result, String regValue) {

		Logger.info("parseflow", "regex:" + regValue);
		String value = "";
		Pattern pattern = Pattern.compile(regValue);
		Matcher matcher = pattern.matcher(result);
		while (matcher.find()) {
			value = matcher.group(1);
		}
		Logger.info("parseflow", "regex value:" + value);

		return value == null ? "" : value;
	}

	/**
	 * 按参数逐个应用解析规则,替换动态url
	 */
	public boolean parseRules(JSONObject jsons) {
		// Applies each key's rule in the order getKeys returns the keys and stops at the first
		// rule that fails. A JSON error, such as a value that is not an object, is only printed,
		// and the method still returns true.
		String[] keys = getKeys(jsons);
		if (keys == null)
			return true;
		try {
			for (int i = 0; i < keys.length; i++) {
				JSONObject json = jsons.getJSONObject(keys[i].toString());
				if (!applyRule(json, keys[i])) {
					// 读取参数值失败
					return false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 应用解析规则：若是直接匹配，则匹配后直接用于下一轮解析；若是正则表达式，需要先请求再匹配;sourceBakup是备用串，source不通时使用
	 * 
	 * @param json
	 *            ：规则描述
	 * @param key
	 *            ： 参数key
	 */
	public boolean applyRule(JSONObject json, String key) {
		// Returns true only when "rule" is present and its branch finishes. Rule types other than
		// 0, 1 and 2, and system values other than MAC and UA, still return true without setting
		// the key.
		boolean apply = false;
		try {
			if (json.has("rule")) {
				String value = "";
				int ruleType = json.getInt("rule"); // 0-系统值;1-匹配;2-直接赋值
				if (ruleType == 1) {
					String source = json.getString("source");
					String valueMode = json.getString("valueMode");
					if (valueMode.equals("json")) {
						// 未实现
						return apply;
					} else if (valueMode.equals("reg")) {
						// 替换正则参数值,返回真正值
						String regValue = json.getString("value");
						if (stopped) {
							stop();
							return apply;
						}
						// Several keys can share one source page; the cache lets later keys run
						// their regex on the stored text without fetching it again.
						String cacheValue = getCachedValue(source);
						if (cacheValue.equals("0")) {
							if (stopped) {
								stop();
								return apply;
							}
							String result = HttpUtil.fetchPage(source);
							if (stopped) {
								stop();
								return apply;
							}
							regValue = matchRegex(result, regValue);
							if (regValue == "" || regValue == null) {
								// 重发请求
								if (json.has("sourceBakup")) {

									String backup = json.getString("sourceBakup");
									String backupResult = HttpUtil.fetchPage(backup); // 获取备用地址源
									regValue = matchRegex(backupResult,
											json.getString("value"));
								}
							}
							// The primary page is cached even when its match failed and the backup
							// page supplied the value.
							sourceCache.put(source, result); // 缓存结果
							// The key is stored even when empty, so a later replaceParams removes
							// that placeholder. The empty value still makes this rule fail.
							paramMap.put(key, regValue);
							if (regValue.equals("")) {
								return apply;
							}
						} else {
							// get from cache
							regValue = matchRegex(cacheValue, regValue);
							if (regValue == "" || regValue == null && json.has("sourceBakup")) {
								String backup = json.getString("sourceBakup");
								String result = HttpUtil.fetchPage(backup); // 获取备用地址源
								regValue = matchRegex(result,
										json.getString("value"));
							}
							paramMap.put(key, regValue);
							if (regValue.equals("")) {
								return apply;
							}
						}
					} else if (valueMode.equals("all")) {
						// 替换所有参数内容
						paramMap.put(key, HttpUtil.fetchPage(source));
					} else {
						return apply;
					}
				}
				if (ruleType == 2) {
					// 直接赋值
					value = json.getString("value");
					paramMap.put(key, value);
				}
				if (ruleType == 0) {
					// 取系统值
					value = json.getString("value");
					if (value.equals("MAC")) {
						// NetworkUtil.getMacAddress is called with a null argument here.
						paramMap.put(key, NetworkUtil.getMacAddress(null));
					}
					if (value.equals("UA")) {
						paramMap.put(key, userAgent);
					}
					if (value.equals("IP")) {
						// 未实现
					}
				}
				apply = true;
			}
		} catch (JSONException e) {
		}
		return apply;
	}
}
