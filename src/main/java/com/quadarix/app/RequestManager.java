/*
 * Builds service URLs for login, history upload, details, program lists, search, retrieval,
 * relevance, time sync and weather lookups, sends each through the shared HttpExecutor, and later
 * reads the parsed results back out of parser objects. Most request methods first set the caller's
 * ResultCallback2 as the listener on the parser that will handle the reply, store the returned id
 * in a per-kind field, and pass responseDispatcher as the HTTP callback. ResponseDispatcher
 * matches an incoming id against those fields and hands the body to dispatchResult, which either
 * notifies the listener or lets the parser run on the executor. Paged methods check the parser's
 * page cache first and answer with code 2 without any network call. setContext must be called
 * before requests, since URL bases come from string resources.
 */
package com.quadarix.app;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.quadarix.data.Banner;
import com.quadarix.data.ChannelInfo;
import com.quadarix.data.DetailInfo;
import com.quadarix.data.HistoryItem;
import com.quadarix.data.HttpCallback;
import com.quadarix.data.HttpExecutor;
import com.quadarix.data.ItemGroup;
import com.quadarix.data.ItemParser;
import com.quadarix.data.Pagination;
import com.quadarix.data.PageResult;
import com.quadarix.data.PlayRecord;
import com.quadarix.data.PlaybackOptions;
import com.quadarix.data.SearchGroup;
import com.quadarix.data.SettingItem;
import com.quadarix.data.WeatherDataLoader;
import com.quadarix.mv.R;
import com.quadarix.parser.ActorRelevanceParser;
import com.quadarix.parser.ChannelRecommendParser;
import com.quadarix.parser.CollectParser;
import com.quadarix.parser.DetailParser;
import com.quadarix.parser.ExtendParser;
import com.quadarix.parser.HistoryParser;
import com.quadarix.parser.LiveChannelParser;
import com.quadarix.parser.LoginParser;
import com.quadarix.parser.MVSubjectParser;
import com.quadarix.parser.MessageParser;
import com.quadarix.parser.OtherViewParser;
import com.quadarix.parser.ProgramListParser;
import com.quadarix.parser.ProgramRelevanceParser;
import com.quadarix.parser.ProgramSiteParser;
import com.quadarix.parser.RetrievalListParser;
import com.quadarix.parser.RetrievalSiteParser;
import com.quadarix.parser.SearchParser;
import com.quadarix.parser.ShortVideoRelevanceParser;
import com.quadarix.parser.SingerProgramParser;
import com.quadarix.parser.SubjectParser;
import com.quadarix.parser.TimeSyncParser;
import com.quadarix.parser.WeatherParser;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton. ResponseDispatcher reads and resets the package-private request id and
 * parser fields directly, so renaming them or making them private breaks reply routing.
 */
public class RequestManager {

    private static RequestManager instance = null;
    /**
     * Static, so the context given to setContext is shared by the single instance; while it is
     * null, getString returns an empty string and every resource-based URL loses its base.
     */
    private static Context appContext = null;
    private String logTag = "ParserHelper";
    /**
     * Shared executor: the int returned by request(url, callback) is stored as the id that
     * ResponseDispatcher later matches, and execute(parser) runs a parser whose response has
     * already been set.
     */
    private HttpExecutor networkClient = HttpExecutor.getInstance();
    private ResultCallback2 callback = null;


    /**
     * Parser instances owned by this manager, separate from the parser singletons reached through
     * getInstance(); two fields of the same class keep independent listeners and results.
     */
    OtherViewParser programCacheA = new OtherViewParser();
    OtherViewParser programCacheB = new OtherViewParser();
    DetailParser playInfoCache = new DetailParser();
    HistoryParser listCacheA = new HistoryParser();
    HistoryParser listCacheB = new HistoryParser();
    HistoryParser historyCache = new HistoryParser();
    HistoryParser listCacheC = new HistoryParser();
    SearchParser searchHotKeyList = new SearchParser();
    SearchParser searchResultList = new SearchParser();
    SearchParser listCacheD = new SearchParser();
    OtherViewParser listCacheE = new OtherViewParser();
    LiveChannelParser listCacheF = new LiveChannelParser();
    LiveChannelParser listCacheG = new LiveChannelParser();
    LiveChannelParser listCacheH = new LiveChannelParser();
    ChannelRecommendParser listCacheI = new ChannelRecommendParser();
    ProgramRelevanceParser listCacheJ = new ProgramRelevanceParser();
    ProgramRelevanceParser listCacheK = new ProgramRelevanceParser();
    DetailParser listCacheL = new DetailParser();
    private WeatherDataLoader messageSession = new WeatherDataLoader();
    private WeatherDataLoader sessionSession = new WeatherDataLoader();
    private WeatherDataLoader weatherSession = new WeatherDataLoader();
    ProgramListParser mvProgramCache = new ProgramListParser();
    WeatherParser weatherCache = new WeatherParser();

    private int selectedIndex = 0;

    /**
     * Ids of outstanding requests, one per kind, with -1 meaning none pending. Each request method
     * overwrites its field, so only the latest request of a kind is matched when replies arrive,
     * and ResponseDispatcher sets the field back to -1 after dispatching.
     */
    int loginRequestId = -1;
    int sessionRequestId =-1;
    int messageRequestId = -1;
    int listRequestIdA = -1;
    int listRequestIdB = -1;
    int historyRequestId = -1;
    int listRequestIdC = -1;
    int detailRequestId = -1;
    int listRequestIdD = -1;
    int listRequestIdE = -1;
    int extendRequestId =-1;
    int timeSyncRequestId = -1;
    int listSiteRequestId=-1;
    int programListRequestId=-1;
    int retrievalSiteRequestId=-1;
    int retrievalListRequestId = -1;

    private int unusedRequestId = -1;
    int listRequestIdF = -1;
    int listRequestIdG = -1;
    int listRequestIdH = -1;
    int listRequestIdI = -1;
    int programRelevanceRequestId = -1;
    int playInfoRequestId = -1;
    int searchHotKeyRequestId = -1;
    int searchResultRequestId = -1;
    int listRequestIdJ = -1;
    int listRequestIdK = -1;
    int listRequestIdL = -1;
    int listRequestIdM = -1;
    int listRequestIdN = -1;
    int listRequestIdO = -1;
    int listRequestIdP = -1;
    int listRequestIdQ = -1;
    int shortRelevanceRequestId = -1;
    int listRequestIdR = -1;
    int listRequestIdS = -1;
    int listRequestIdT = -1;
    int mvProgramListRequestId = -1;
    int listRequestIdU = -1;
    int weatherCodeRequestId = -1;
    int mvSubjectRequestId = -1;


    /**
     * Passed as the HTTP callback on every networkClient.request call in this class, which is how
     * all replies reach the id-matching chain.
     */
    private HttpCallback responseDispatcher = new ResponseDispatcher(this);
    /**
     * Listener used only by requestWeatherCode, so the weather reply updates the stored city code
     * instead of notifying a caller.
     */
    private ResultCallback2 sessionCallback = new SessionCallback(this);

    /**
     * Lazily creates the one instance under the class lock; the context argument is not stored, so
     * setContext has to be called separately before requests are built.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    // result code 1 only notifies the listener; otherwise the response is handed to the parser
    void dispatchResult(ItemParser parser, String response, int resultCode) {
        // With code 1 the body is never passed to the parser; the null check lets a parser with no
        // listener ignore the result.
        if (resultCode == 1) {
            if (parser.getListener() !=null) {
                parser.getListener().onResult(resultCode);
            }
        } else {
            // The body is stored on the parser before the parser is queued, so the executor runs
            // it with this response.
            parser.setResponse(response);
            networkClient.execute(parser);
        }
    }

    /**
     * Without a context this yields "", so a URL built as "%s?sid=%s" for sid 42 becomes just
     * "?sid=42".
     */
    private String getString(int resId) {
        return appContext != null ? appContext.getString(resId) : "";
    }

    /**
     * Logs under the ParserHelper tag after masking any token value: "u?uid=5&token=abc&x=1" is
     * logged as "u?uid=5&token=***&x=1"; the match stops at the next '&' or at the end.
     */
    private void logInfo(String msg) {
        // keep token values out of the log
        UploadLogger.log(logTag, msg.replaceAll("token=[^&]*", "token=***"), 1);
    }

    // 播放历史上报
    public int requestHistoryUpload(PlaybackOptions options, ResultCallback2 callback) {
        // Encodes the play state as JSON in the data parameter, with uid and token taken from the
        // login info, and the reply is routed to historyCache through historyRequestId.
        JSONObject json = new JSONObject();
        String dateTime = TerminalHelper.getCurrentDateTime();
        // Stays empty if any put fails, so the request is still sent, with an empty data
        // parameter.
        String jsonData = "";

        try {
            // These keys are what the server receives; playPosition is sent as second and
            // totalTime as totalSecond.
            json.put("sid", options.sid);
            json.put("dateTime", dateTime);
            json.put("episodeSid", options.episodeSid);
            json.put("episode", options.episode);
            json.put("playOver", options.playOver);
            json.put("second", options.playPosition);
            json.put("totalSecond", options.totalTime);
            jsonData = json.toString();
        } catch (JSONException ex) {
            logInfo("requestHistoryUpload error");
        }

        // The one-argument URLEncoder.encode uses the platform default charset; value fills uid
        // and key fills token, the same pairing the other authenticated requests use.
        String str = String.format("%s?userType=tv&uid=%s&data=%s&token=%s",
                getString(R.string.historyUploadUrl),
                LoginParser.getInstance().getLoginInfo().value,
                URLEncoder.encode(jsonData),
                LoginParser.getInstance().getLoginInfo().key);

        logInfo("historyUploadUrl:" + str);
        // Listener and mode are set before sending so they are in place whenever the reply is
        // parsed; historyCache is shared, so a later upload replaces this callback.
        historyCache.setListener(callback);
        historyCache.setMode(1);
        historyRequestId = networkClient.request(str, responseDispatcher);

        return historyRequestId;
    }

    // 登录
    public int requestLogin(ResultCallback2 callback) {
        // Sends terminal identifiers, model, brand, vendor, channel number and a version made of
        // serial number and app version name joined by '_'. appContext is dereferenced directly
        // here, so setContext must be called first; the reply goes to the LoginParser singleton,
        // whose getLoginInfo later supplies uid and token.
        String str = String.format(
                "%s?mac=%s&WifiMac=%s&userId=%s&sn=&ProductModel=%s&ProductSerial=%s&productVersion=%s&promotionChannel=%s&version=%s_%s",
                getString(R.string.loginUrl),
                TerminalHelper.getCachedTerminalName(appContext),
                TerminalHelper.getCachedTerminalCode(appContext),
                UserSettings.getInstance().getUserId(),
                URLEncoder.encode(TerminalHelper.getTerminalModel()),
                URLEncoder.encode(TerminalHelper.getTerminalBrand()),
                URLEncoder.encode(TerminalHelper.getTerminalVendor()),
                appContext.getString(R.string.common_channelNo),
                TerminalHelper.getSerialNumber(appContext),
                TerminalHelper.getAppVersionName(appContext));

        logInfo("LoginUrl:" + str);
        LoginParser.getInstance().setListener(callback);
        loginRequestId = networkClient.request(str, responseDispatcher);
        return loginRequestId;
    }

    /**
     * Serves a page from SingerProgramParser's cache, keyed by singer id and page index, when
     * present, reporting code 2 and returning -1; otherwise it sends a request and returns its id.
     */
    public int requestSingerProgramList(String singerId, int pageSize, int pageIndex, ResultCallback2 callback) {
        int requestId = -1;
        ItemGroup itemGroup = getSubjectItem(singerId, pageIndex);
        if (itemGroup != null) {
            // page is already cached
            callback.onResult(2);
        } else {
            // The singer id enters the path as Base64 without line breaks, then URL-encoded
            // because Base64 may contain '+', '/' and '='; with pageSize 20 and pageIndex 3 the
            // path ends in /20/3.
            String strA = String.format("%s/%s/%d/%d", new Object[]{
                    getString(R.string.singerProgramUrl),
                    URLEncoder.encode(Base64.encodeToString(singerId.getBytes(), Base64.NO_WRAP)),
                    pageSize,
                    pageIndex});

            logInfo("SingerProgramListUrl:" + strA);
            // The parser is given the singer id before sending, so it is set by the time the reply
            // is parsed.
            SingerProgramParser.getInstance().setKey2(singerId);
            SingerProgramParser.getInstance().setListener(callback);
            listRequestIdU = networkClient.request(strA, responseDispatcher);

            requestId = listRequestIdU;
        }

        return requestId;
    }

    /**
     * Only actionType 1 is handled, sending a praise for the id; any other value sends nothing,
     * never calls the callback and returns -1.
     */
    public int requestExtend(String Id, int actionType, ResultCallback2 callback) {

        int requestId = -1;

        switch (actionType) {
            case 1: {
                String str = String.format("%s?sid=%s&op=%s&token=%s",
                        getString(R.string.addExtend),
                        Id,
                        "praise",
                        LoginParser.getInstance().getLoginInfo().key);

                logInfo("ExtendUrl:" + str);
                ExtendParser.getInstance().setListener(callback);
                extendRequestId = networkClient.request(str, responseDispatcher);
                requestId = extendRequestId;
                break;
            }
        }

        return requestId;
    }

    // 播放器详情
    public int requestDetail(String programId, ResultCallback2 callback) {
        // Uses the same URL as requestPlayInfo but the DetailParser singleton, so its result is
        // read through getPlayInfoCache rather than getPlayInfo.
        String str = String.format("%s?sid=%s"
                , getString(R.string.detailUrl)
                , programId);

        logInfo("DetailUrl:" + str);
        DetailParser.getInstance().setListener(callback);
        detailRequestId = networkClient.request(str, responseDispatcher);
        return detailRequestId;
    }

    /**
     * The cache is checked by id and page number, not by contentType. Types 0, 1 and 3 share one
     * URL that carries the type; 4 adds the token, 5 the user id, and 6 uses the singer URL. Any
     * other type returns -1 without calling the callback.
     */
    public int requestMVProgramList(String contentType, String id, int type, int count, int pageNo,
                                    ResultCallback2 callback) {
        String str;
        int requestId = -1;
        ItemGroup itemGroup = getMVProgramItem(id, pageNo);
        if (itemGroup != null) {
            // page is already cached
            callback.onResult(2);
        } else {
            if (type == 0 || type == 3 || type == 1) {
                str = String.format("%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d&type=%d",
                        getString(R.string.listProgramUrl_other),
                        contentType,
                        id,
                        count,
                        pageNo,
                        type);

            } else if (type == 4) {
                str = String.format("%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d&token=%s",
                        getString(R.string.listProgramUrl_bianpai),
                        contentType,
                        id,
                        count,
                        pageNo,
                        LoginParser.getInstance().getLoginInfo().key);
            } else if (type == 5) {
                str = String.format("%s?contentType=%s&code=%s&userId=%s&pageSize=%d&pageIndex=%d",
                        getString(R.string.listProgramUrl_guessLike), contentType,
                        id, LoginParser.getInstance().getLoginInfo().value, count, pageNo);
            } else {
                if (type != 6) {
                    return -1;
                }
                str = String.format("%s?code=%s&userId=%s&pageSize=%d&pageIndex=%d", getString(R.string.singerUrl),
                        id, LoginParser.getInstance().getLoginInfo().value, count, pageNo);
            }
            logInfo("MVProgramListUrl:" + str);
            // mvProgramCache is this manager's own ProgramListParser, so its pages stay separate
            // from those of requestProgramList.
            mvProgramCache.setListener(callback);

            mvProgramListRequestId = networkClient.request(str, responseDispatcher);
            requestId = mvProgramListRequestId;
        }

        return requestId;
    }

    /**
     * The pageIndex argument fills the pageSize parameter and pageNo fills pageIndex. A first page
     * resets RetrievalListParser and always goes to the network; later pages are answered from its
     * cache with code 2 when present.
     */
    public int requestRetrievalList(String contentType, String filters, int pageIndex, int pageNo,
                                    boolean isFirstPage, ResultCallback2 callback) {
        if (isFirstPage) {
            RetrievalListParser.getInstance().reset();
        } else if (getCachedMVProgram(pageNo) != null) {
            // page is already cached
            callback.onResult(2);
            return -1;
        }

        // filters is appended as is, so it must already be encoded and start with '&'; for pageNo
        // 2 and filters "&area=1" the query ends in "pageIndex=2&area=1".
        String str = String.format("%s?token=%s&contentType=%s&pageSize=%d&pageIndex=%d%s",
                getString(R.string.retrievalLisUrl),
                LoginParser.getInstance().getLoginInfo().key,
                contentType,
                pageIndex,
                pageNo,
                filters);

        logInfo("retrievalListUrl:" + str);
        RetrievalListParser.getInstance().setListener(callback);

        retrievalListRequestId = networkClient.request(str, responseDispatcher);

        return retrievalListRequestId;
    }

    /**
     * scale is sent as the code parameter; the reply goes to the ShortVideoRelevanceParser
     * singleton and is read back through getShortRelevanceList.
     */
    public int requestShortRelevance(String Id,String scale, ResultCallback2 callback) {
        String str = String.format("%s?sid=%s&code=%s"
                , getString(R.string.shortvideo_relevanceUrl)
                , Id,scale);

        logInfo("ShortRelevanceUrl:" + str);
        ShortVideoRelevanceParser.getInstance().setListener(callback);
        shortRelevanceRequestId = networkClient.request(str, responseDispatcher);

        return shortRelevanceRequestId;
    }

    public SettingItem getUserInfo() {
        return LoginParser.getInstance().getLoginInfo();
    }

    /**
     * Reads pages from RetrievalListParser; requestRetrievalList uses it as its cache check.
     */
    public ItemGroup getCachedMVProgram(int pageNo) {
        return RetrievalListParser.getInstance().getPage(pageNo);
    }

    /**
     * requestMVProgramList passes the program id, not a content type, as the first argument.
     */
    public ItemGroup getMVProgramItem(String contentType, int pageNo) {
        return mvProgramCache.getPage(contentType, pageNo);
    }

    /**
     * Looks up listCacheB, the parser that receives replies for listRequestIdA.
     */
    public HistoryItem getCachedListItem(String sid) {
        return listCacheB.getHistoryItem(sid);
    }

    public void setListItem(Banner BaseItem) {
        ShortVideoRelevanceParser.getInstance().setBaseItem(BaseItem);
    }

    /**
     * Passes action and item straight to listCacheB.updateHistory, the same parser
     * getCachedListItem and getProgramInfo read from.
     */
    public void setCachedItem(boolean action, HistoryItem history) {
        listCacheB.updateHistory(action, history);
    }

    // 消息中心
    public int requestMessage(ResultCallback2 callback) {
        // Fetches messages for the logged-in uid and token; the MessageParser singleton's list is
        // read back with getMessageList.
        String str = String.format("%s?userType=tv&uid=%s&token=%s",
                getString(R.string.mesageUrl),
                LoginParser.getInstance().getLoginInfo().value,
                LoginParser.getInstance().getLoginInfo().key);

        logInfo("MessageUrl:" + str);
        MessageParser.getInstance().setListener(callback);
        messageRequestId = networkClient.request(str, responseDispatcher);
        return messageRequestId;
    }

    /**
     * The cache lookup uses param and pageNo, while pageIndex only appears in the path before
     * pageNo; param is inserted unencoded, so it must be path-safe.
     */
    public int requestSubjectProgramList(String param, int pageIndex, int pageNo,
                                         ResultCallback2 callback) {
        int requestId = -1;
        ItemGroup cachedGroup = getSubjectProgramItem(param, pageNo);
        if (cachedGroup != null) {
            // page is already cached
            callback.onResult(2);
        } else {
            String str = String.format("%s/%s/%d/%d", new Object[]{
                    getString(R.string.mvSubjectProgramUrl),
                    param,
                    pageIndex,
                    pageNo});

            logInfo("MVSubjectProgramListUrl:" + str);

            // Set before sending so the parser holds the code by the time the reply is parsed.
            MVSubjectParser.getInstance().setCurrentCode(param);
            MVSubjectParser.getInstance().setListener(callback);
            mvSubjectRequestId = networkClient.request(str, responseDispatcher);

            requestId = mvSubjectRequestId;
        }

        return requestId;
    }

    // 请求播放信息
    public int requestPlayInfo(String sid, ResultCallback2 callback) {
        // Parsed into playInfoCache, this manager's own DetailParser, so a detail request and a
        // play-info request keep separate results.
        String str = String.format("%s?sid=%s"
                , getString(R.string.detailUrl)
                , sid);

        logInfo("PlayInfoUrl:" + str);
        playInfoCache.setListener(callback);
        playInfoRequestId = networkClient.request(str, responseDispatcher);

        return playInfoRequestId;
    }

    /**
     * Same URL selection as requestMVProgramList except that type 9 selects the singer URL, and
     * both the cache and the reply go through the ProgramListParser singleton.
     */
    public int requestProgramList(String contentType, String id, int type, int count, int pageNo,
                                  ResultCallback2 callback) {
        String str;
        int requestId = -1;
        ItemGroup itemGroup = getProgramItem(id, pageNo);
        if (itemGroup != null) {
            // page is already cached
            callback.onResult(2);
        } else {
            if (type == 0 || type == 3 || type == 1) {
                str = String.format("%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d&type=%d",
                        getString(R.string.listProgramUrl_other),
                        contentType,
                        id,
                        count,
                        pageNo,
                        type);

            } else if (type == 4) {
                str = String.format("%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d&token=%s",
                        getString(R.string.listProgramUrl_bianpai),
                        contentType,
                        id,
                        count,
                        pageNo,
                        LoginParser.getInstance().getLoginInfo().key);
            } else if (type == 5) {
                str = String.format("%s?contentType=%s&code=%s&userId=%s&pageSize=%d&pageIndex=%d",
                        getString(R.string.listProgramUrl_guessLike), contentType,
                        id, LoginParser.getInstance().getLoginInfo().value, count, pageNo);
            } else {
                if (type != 9) {
                    return -1;
                }
                str = String.format("%s?code=%s&userId=%s&pageSize=%d&pageIndex=%d", getString(R.string.singerUrl),
                        id, LoginParser.getInstance().getLoginInfo().value, count, pageNo);
            }
            logInfo("ProgramListUrl:" + str);
            ProgramListParser.getInstance().setListener(callback);

            programListRequestId = networkClient.request(str, responseDispatcher);
            requestId = programListRequestId;
        }

        return requestId;
    }

    public ItemGroup getProgramItem(String siteScale, int position) {
        return ProgramListParser.getInstance().getPage(siteScale, position);
    }

    public ItemGroup getSubjectItem(String singerId, int position) {
        return SingerProgramParser.getInstance().getPage(singerId, position);
    }

    public ArrayList getMessageList() {
        return MessageParser.getInstance().getMessages();
    }

    public ItemGroup getSubjectProgramItem(String subjectId, int position) {
        return MVSubjectParser.getInstance().getPage(subjectId, position);
    }

    public ArrayList getShortRelevanceList() {
        return ShortVideoRelevanceParser.getInstance().getRelated();
    }

    public int getShortRelevanceCount() {
        return ShortVideoRelevanceParser.getInstance().getCurrentIndex();
    }

    public DetailInfo getPlayInfo() {
        return playInfoCache.getInfo();
    }

    /**
     * Copies position, total time, episode sid and sid from listCacheB's history entry into a new
     * PlayRecord; returns null when the sid has no entry.
     */
    public PlayRecord getProgramInfo(String sid) {
        PlayRecord record;
        HistoryItem history = getCachedListItem(sid);
        if (history == null) {
            record = null;
        } else {
            record = new PlayRecord();
            record.playPosition = history.playPosition;
            record.totalTime = history.totalTime;
            record.currentEpisodeSid = history.currentEpisodeSid;
            record.sid = history.sid;
        }

        return record;
    }

    public ArrayList getProgramRelevanceList() {
        return ProgramRelevanceParser.getInstance().getRelevantPrograms();
    }

    public DetailInfo getPlayInfoCache() {
        return DetailParser.getInstance().getInfo();
    }

    public Pagination getProgramSubject() {
        return RetrievalListParser.getInstance().getPageInfo();
    }

    public Pagination getSubjectDetail(String contentType) {
        return MVSubjectParser.getInstance().getTotalInfo(contentType);
    }

    public Pagination getListItemByCode(String contentType) {
        return SingerProgramParser.getInstance().getPageInfo(contentType);
    }

    /**
     * Type 1 clears all three program-list caches, 10 only the singer one, 2 to 9 one group each,
     * and any other value does nothing.
     */
    public void clearCachesByType(int type) {
        switch (type) {
            case 1:
                ProgramListParser.getInstance().clearCache();
                SingerProgramParser.getInstance().clearCache();
                mvProgramCache.clearCache();
                break;
            case 2: {
                RetrievalListParser.getInstance().reset();
                break;
            }
            case 3: {
                searchHotKeyList.reset();
                searchResultList.reset();
                listCacheD.reset();
                break;
            }
            case 4: {
                listCacheF.clear();
                listCacheG.clear();
                listCacheH.clear();
                break;
            }
            case 5: {
                listCacheB.clear();
                break;
            }
            case 6: {
                CollectParser.getInstance().clear();
                break;
            }
            case 7: {
                SubjectParser.getInstance().clear();
                break;
            }
            case 8: {
                weatherSession.clearData();
                break;
            }
            case 9: {
                ActorRelevanceParser.getInstance().clear();
                break;
            }
            case 10:
                SingerProgramParser.getInstance().clearCache();
                break;

            default:
                break;
        }
    }

    /**
     * Must be called before building requests; the value is static and shared by the singleton.
     */
    public void setContext(Context context) {
        appContext = context;
    }

    /**
     * The time sync URL has no parameters; the parsed time is read with getTimeSyncInfo.
     */
    public int requestTimeSync(ResultCallback2 callback) {
        String str = getString(R.string.timeSyncUrl);
        logInfo("TimeSyncUrl:" + str);
        TimeSyncParser.getInstance().setListener(callback);

        timeSyncRequestId = networkClient.request(str, responseDispatcher);
        return timeSyncRequestId;
    }

    public int requestProgramRelevance(String sid, ResultCallback2 callback) {
        String str = String.format("%s?sid=%s", getString(R.string.programRelevanceUrl), sid);
        logInfo("ProgramRelevanceUrl:" + str);
        ProgramRelevanceParser.getInstance().setListener(callback);

        programRelevanceRequestId = networkClient.request(str, responseDispatcher);
        return programRelevanceRequestId;
    }

    public SearchGroup getSiteInfo(String siteScale) {
        return ProgramSiteParser.getInstance().getSite(siteScale);
    }

    public ArrayList getSiteList(String parentScale) {
        return ProgramSiteParser.getInstance().getSiteChildren(parentScale);
    }

    public int requestListSite(ResultCallback2 callback) {
        String str = getString(R.string.listSiteUrl);
        logInfo("listSiteUrl:" + str);
        ProgramSiteParser.getInstance().setListener(callback);
        listSiteRequestId = networkClient.request(str, responseDispatcher);
        return listSiteRequestId;
    }

    /**
     * An empty siteScale requests the base URL; otherwise it is appended unencoded as contentType.
     * A null siteScale throws before anything is sent.
     */
    public int requestSearchHotKey(String siteScale, ResultCallback2 callback) {
        String str = getString(R.string.search_hotKeyUrl);

        if (siteScale.length() > 0) {
            str = String.format("%s?contentType=%s", getString(R.string.search_hotKeyUrl), siteScale);
        }

        logInfo("searchHotKeyUrl:" + str);
        searchHotKeyList.setListener(callback);
        searchHotKeyList.setType(1);
        searchHotKeyRequestId = networkClient.request(str, responseDispatcher);
        return searchHotKeyRequestId;
    }

    // 请求搜索结果
    public int requestSearchResult(String keyword, ResultCallback2 callback) {
        // Uri.encode percent-escapes spaces and reserved characters so the keyword stays one path
        // segment; the last segment is the fixed value 100.
        String str = String.format("%s/%s/100", getString(R.string.search_resultUrl), Uri.encode(keyword));
        logInfo("searchResultUrl:" + str);
        searchResultList.setListener(callback);
        searchResultList.setType(2);
        searchResultRequestId = networkClient.request(str, responseDispatcher);

        return searchResultRequestId;
    }

    public ArrayList getSearchHotKeyList() {
        return searchHotKeyList.getHotKeywords();
    }

    public PageResult getSearchResultList() {
        return searchResultList.getResult();
    }

    public ArrayList getUserSession() {
        return UserSettings.getInstance().getFavorites();
    }

    /**
     * Sends no URL of its own: messageSession is given the callback and mode 1 and run directly on
     * the executor, so no request id is kept or returned.
     */
    public void requestLoginInfo(ResultCallback2 callback) {
        messageSession.setListener(callback);
        messageSession.setMode(1);
        networkClient.execute(messageSession);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Finds the id among the stored collect sids; for [a, b, c] and id c the index is 2. An id not
     * in the list also yields 0, the same as the first entry.
     */
    public void selectItem(String id) {
        ArrayList userList = UserSettings.getInstance().getCollectSids();
        selectedIndex = 0;

        if (userList.contains(id)) {
            selectedIndex = userList.indexOf(id);
        }
    }

    public Pagination getMVProgramDetail(String contentType) {
        return mvProgramCache.getTotalInfo(contentType);
    }

    public Pagination getProgramDetail(String contentType) {
        return ProgramListParser.getInstance().getTotalInfo(contentType);
    }

    public String getTimeSyncInfo() {
        return TimeSyncParser.getInstance().getTime();
    }

    public int requestRetrievalSite(ResultCallback2 callback) {
        String str = getString(R.string.retrievalSiteUrl);
        logInfo("retrievalSiteUrl:" + str);
        RetrievalSiteParser.getInstance().setListener(callback);

        retrievalSiteRequestId = networkClient.request(str, responseDispatcher);
        return retrievalSiteRequestId;
    }

    /**
     * Asks only while no city code is stored; the reply goes to weatherCache with sessionCallback,
     * which saves the parsed code on code 2, so later calls send nothing. Returns the pending id,
     * or -1 when none is outstanding.
     */
    public int requestWeatherCode() {
        if (UserSettings.getInstance().getCityCode().length() == 0) {
            final String url = getString(R.string.weatherCodeUrl);
            weatherCache.setMode(1);
            weatherCache.setListener(sessionCallback);
            logInfo("weatherCodeUrl:" + url);
            weatherCodeRequestId = networkClient.request(url, responseDispatcher);
        }

        return weatherCodeRequestId;
    }

    public ChannelInfo getSiteDetail(String siteScale) {
        return RetrievalSiteParser.getInstance().getSite(siteScale);
    }

}
