/*
 * Routes agent requests by their parameters: only requests whose Action is agent are dispatched,
 * and the PlayAction value then picks a handler. The start, stop and buffering actions only write
 * logs; any other value starts a new download through a DownloadController kept in a static field.
 */
package com.quadarix.middleware.player;

import com.quadarix.middleware.data.Request;
import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.analyze.DownloadController;
import com.quadarix.middleware.util.NumberParser;

/**
 * 解析请求参数并调用相应方法。
 *
 */
public class RequestParser {
    /**
     * Holds the most recent controller; each startPlay replaces it without touching the previous
     * one.
     */
    private static DownloadController task = null;
    /**
     * 处理start请求，仅记录日志。
     */
    private static void startAction() {
        Logger.info("RequestParser_New", "=======> StartAction");
        Logger.info("RequestParser_New", "<======= StartAction end ");
    }
    
    /**
     * 处理buffering请求，仅记录日志。
     */
    private static void bufferingAction(int posStartErrCode, int posEndErrCode) {
        Logger.info("RequestParser_New", "=======> BufferingAction cmd="+posStartErrCode+", duration="+posEndErrCode);
        Logger.info("RequestParser_New", "<======= BufferingAction end ");
    }
    
    private static void stopAction() {
        Logger.info("RequestParser_New", "=======> StopAction");
        Logger.info("RequestParser_New", "<======= StopAction end");
    }
    /**
     * 按PlayAction参数分发action（不区分大小写）<br><br>
     * action参数：
     * <ul>
     * <li>start</li>
     * <li>stop</li>
     * <li>buffering</li>
     * </ul>
     * 其余情况开始播放。
     */
    static void dispatchPlayAction(Request req) {
        Logger.info("RequestParser_New", "=======> getExternData");
        String action = req.getParam("PlayAction");
        if (action.equalsIgnoreCase("start")) {
            startAction();
        } else if (action.equalsIgnoreCase("stop")) {
            stopAction();
        } else if (action.equalsIgnoreCase("buffering")) {
            // The rate parameter, parsed with NumberParser.parseLeadingInt, is logged as the first
            // value; the second value is always zero.
            bufferingAction(NumberParser.parseLeadingInt(req.getParam("rate")),
                            0);
        } else {
            //start play 
            startPlay(req);
        }
        Logger.info("RequestParser_New", "<======= getExternData end");
    }
    /**
     * Creates a fresh controller on each call and passes it the same request object, so PlayAction
     * and every other parameter reach DownloadController.
     */
    private static void startPlay(Request req) {
        Logger.info("RequestParser_New", "=======> PlayAction");
        task = new DownloadController();
        task.start(req);
        Logger.info("RequestParser_New", "<======= PlayAction end ");
    }
    /**
     * 入口函数：Action参数为agent（不区分大小写）时分发请求，其余请求忽略。
     * @param httpReq Agent接收的原始请求
     */
    public static void parseRequest(Request httpReq) {
        // A null request is ignored, and any Action value other than agent falls through with no
        // effect.
        if (httpReq != null) {
            String action = httpReq.getParam("Action");
            if (action.equalsIgnoreCase("agent")) {
                dispatchPlayAction(httpReq);
            }
        }
    }
}
