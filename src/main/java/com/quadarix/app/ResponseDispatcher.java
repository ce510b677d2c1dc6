/*
 * Routes each HTTP reply to the parser that should handle it by comparing the reply's request id
 * with the id fields RequestManager set when sending. Branches are tested top to bottom and the
 * first match wins; after dispatching, the matched field is reset to -1 so it no longer matches.
 * dispatchResult then either notifies the parser's listener for result code 1 or gives the body to
 * the parser to run on the executor. Parsers are either singletons from getInstance() or instances
 * owned by RequestManager, and a reply whose id matches no field is dropped.
 */
package com.quadarix.app;

import com.quadarix.data.HttpCallback;
import com.quadarix.parser.ActorRelevanceParser;
import com.quadarix.parser.ChannelRecommendParser;
import com.quadarix.parser.CollectParser;
import com.quadarix.parser.DetailParser;
import com.quadarix.parser.DoubanCommentParser;
import com.quadarix.parser.ExtendParser;
import com.quadarix.parser.HomePageParser;
import com.quadarix.parser.LoginParser;
import com.quadarix.parser.MVSubjectParser;
import com.quadarix.parser.MessageParser;
import com.quadarix.parser.ProgramListParser;
import com.quadarix.parser.ProgramRelevanceParser;
import com.quadarix.parser.ProgramSiteParser;
import com.quadarix.parser.RetrievalListParser;
import com.quadarix.parser.RetrievalSiteParser;
import com.quadarix.parser.ShortVideoRelevanceParser;
import com.quadarix.parser.SingerProgramParser;
import com.quadarix.parser.SubjectParser;
import com.quadarix.parser.TimeSyncParser;
import com.quadarix.parser.WeiboParser;

/**
 * Holds the manager only to read and reset its package-private id fields and to reach its parser
 * instances.
 */
class ResponseDispatcher implements HttpCallback {

    final RequestManager requestManager;

    ResponseDispatcher(RequestManager manager) {
        requestManager = manager;
    }

    /**
     * Receives the reply of every request sent with this callback; content is the body and
     * resultCode is passed unchanged to dispatchResult.
     */
    @Override
    public void onResponse(String content, int resultCode, int requestId) {
        if (requestId == requestManager.sessionRequestId) {
            requestManager.dispatchResult(SubjectParser.getInstance(), content, resultCode);
            // Each branch resets its field only after dispatchResult returns, so for result code 1
            // the listener runs while the id is still recorded.
            requestManager.sessionRequestId = -1;

        } else if (requestId == requestManager.messageRequestId) {
            requestManager.dispatchResult(MessageParser.getInstance(), content, resultCode);
            requestManager.messageRequestId = -1;

        } else if (requestId == requestManager.loginRequestId) {
            // request login
            requestManager.dispatchResult(LoginParser.getInstance(), content, resultCode);
            // Feeds the LoginParser singleton, whose getLoginInfo key and value later serve as
            // token and uid.
            requestManager.loginRequestId = -1;

        } else if (requestId == requestManager.listRequestIdA) {
            // Ids and caches are paired crosswise here: listRequestIdA feeds listCacheB, which
            // getCachedListItem and getProgramInfo read, and listRequestIdB feeds listCacheA.
            requestManager.dispatchResult(requestManager.listCacheB, content, resultCode);
            requestManager.listRequestIdA = -1;

        } else if (requestId == requestManager.listRequestIdB) {
            requestManager.dispatchResult(requestManager.listCacheA, content, resultCode);
            requestManager.listRequestIdB = -1;

        } else if (requestId == requestManager.historyRequestId) {
            // request history
            requestManager.dispatchResult(requestManager.historyCache, content, resultCode);
            requestManager.historyRequestId = -1;

        } else if (requestId == requestManager.listRequestIdC) {
            requestManager.dispatchResult(requestManager.listCacheC, content, resultCode);
            requestManager.listRequestIdC = -1;

        } else if (requestId == requestManager.detailRequestId) {
            // Detail and play-info replies go to different DetailParser objects, the singleton and
            // playInfoCache, matching requestDetail and requestPlayInfo.
            requestManager.dispatchResult(DetailParser.getInstance(), content, resultCode);
            requestManager.detailRequestId = -1;

        } else if (requestId == requestManager.playInfoRequestId) {
            // request play info
            requestManager.dispatchResult(requestManager.playInfoCache, content, resultCode);
            requestManager.playInfoRequestId = -1;

        } else if (requestId == requestManager.listRequestIdD) {
            requestManager.dispatchResult(HomePageParser.getInstance(), content, resultCode);
            requestManager.listRequestIdD = -1;

        } else if (requestId == requestManager.listRequestIdE) {
            requestManager.dispatchResult(ChannelRecommendParser.getInstance(), content, resultCode);
            requestManager.listRequestIdE = -1;

        } else if (requestId == requestManager.extendRequestId) {
            // request extend
            requestManager.dispatchResult(ExtendParser.getInstance(), content, resultCode);
            requestManager.extendRequestId = -1;

        }  else if (requestId == requestManager.timeSyncRequestId) {
            requestManager.dispatchResult(TimeSyncParser.getInstance(), content, resultCode);
            requestManager.timeSyncRequestId = -1;

        } else if (requestId == requestManager.listSiteRequestId) {
            // request site list
            requestManager.dispatchResult(ProgramSiteParser.getInstance(), content, resultCode);
            requestManager.listSiteRequestId = -1;
        } else if (requestId == requestManager.programListRequestId) {
            // Program-list and MV program-list replies likewise split between the
            // ProgramListParser singleton and the manager's mvProgramCache.
            requestManager.dispatchResult(ProgramListParser.getInstance(), content, resultCode);
            requestManager.programListRequestId = -1;

        }
        else if(requestId==requestManager.mvProgramListRequestId)
        {
            requestManager.dispatchResult(requestManager.mvProgramCache, content,resultCode);
            requestManager.mvProgramListRequestId = -1;
        }
        else if (requestId == requestManager.retrievalSiteRequestId) {
            // request retrieval site
            requestManager.dispatchResult(RetrievalSiteParser.getInstance(), content, resultCode);
            requestManager.retrievalSiteRequestId = -1;

        } else if (requestId == requestManager.retrievalListRequestId) {
            // request retrieval list
            requestManager.dispatchResult(RetrievalListParser.getInstance(), content, resultCode);
            // requestRetrievalList resets this parser before sending a first page, so this reply
            // is parsed into an emptied cache.
            requestManager.retrievalListRequestId = -1;

        } else if (requestId == requestManager.listRequestIdF) {
            // F feeds programCacheB and G feeds programCacheA.
            requestManager.dispatchResult(requestManager.programCacheB, content, resultCode);
            requestManager.listRequestIdF = -1;

        } else if (requestId == requestManager.listRequestIdG) {
            requestManager.dispatchResult(requestManager.programCacheA, content, resultCode);
            requestManager.listRequestIdG = -1;

        } else if (requestId == requestManager.listRequestIdH) {
            requestManager.dispatchResult(WeiboParser.getInstance(), content, resultCode);
            requestManager.listRequestIdH = -1;

        } else if (requestId == requestManager.listRequestIdI) {
            requestManager.dispatchResult(ActorRelevanceParser.getInstance(), content, resultCode);
            requestManager.listRequestIdI = -1;

        } else if (requestId == requestManager.programRelevanceRequestId) {
            requestManager.dispatchResult(ProgramRelevanceParser.getInstance(), content, resultCode);
            // The relevance list parsed here is read through getProgramRelevanceList.
            requestManager.programRelevanceRequestId = -1;

        } else if (requestId == requestManager.searchHotKeyRequestId) {
            // request search hot keyword
            requestManager.dispatchResult(requestManager.searchHotKeyList, content, resultCode);
            requestManager.searchHotKeyRequestId = -1;

        } else if (requestId == requestManager.searchResultRequestId) {
            // request search
            requestManager.dispatchResult(requestManager.searchResultList, content, resultCode);
            requestManager.searchResultRequestId = -1;

        } else if (requestId == requestManager.listRequestIdJ) {
            requestManager.dispatchResult(requestManager.listCacheD, content, resultCode);
            requestManager.listRequestIdJ = -1;

        } else if (requestId == requestManager.listRequestIdK) {
            requestManager.dispatchResult(requestManager.listCacheE, content, resultCode);
            requestManager.listRequestIdK = -1;

        } else if (requestId == requestManager.listRequestIdL) {
            requestManager.dispatchResult(DoubanCommentParser.getInstance(), content, resultCode);
            requestManager.listRequestIdL = -1;

        } else if (requestId == requestManager.listRequestIdM) {
            // From here id and cache letters differ: M feeds listCacheF, N listCacheG, O
            // listCacheI and, further down, P listCacheH.
            requestManager.dispatchResult(requestManager.listCacheF, content, resultCode);
            requestManager.listRequestIdM = -1;

        } else if (requestId == requestManager.listRequestIdN) {
            requestManager.dispatchResult(requestManager.listCacheG, content, resultCode);
            requestManager.listRequestIdN = -1;

        } else if (requestId == requestManager.listRequestIdO) {
            requestManager.dispatchResult(requestManager.listCacheI, content, resultCode);
            requestManager.listRequestIdO = -1;

        } else if (requestId == requestManager.listRequestIdQ) {
            // Cleared by clearCachesByType(6).
            requestManager.dispatchResult(CollectParser.getInstance(), content, resultCode);
            requestManager.listRequestIdQ = -1;

        } else if (requestId == requestManager.shortRelevanceRequestId) {
            requestManager.dispatchResult(ShortVideoRelevanceParser.getInstance(), content, resultCode);
            requestManager.shortRelevanceRequestId = -1;

        } else if (requestId == requestManager.listRequestIdR) {
            requestManager.dispatchResult(requestManager.listCacheJ, content, resultCode);
            // R, S and T feed listCacheJ, listCacheK and listCacheL.
            requestManager.listRequestIdR = -1;
        } else if (requestId == requestManager.listRequestIdS) {
            requestManager.dispatchResult(requestManager.listCacheK, content, resultCode);
            requestManager.listRequestIdS = -1;
        } else if (requestId == requestManager.listRequestIdT) {
            requestManager.dispatchResult(requestManager.listCacheL, content, resultCode);
            requestManager.listRequestIdT = -1;

        } else if (requestId == requestManager.listRequestIdU) {
            // Replies to requestSingerProgramList, which stores its id in listRequestIdU.
            requestManager.dispatchResult(SingerProgramParser.getInstance(), content, resultCode);
            requestManager.listRequestIdU = -1;

        } else if (requestId == requestManager.listRequestIdP) {
            requestManager.dispatchResult(requestManager.listCacheH, content, resultCode);
            requestManager.listRequestIdP = -1;
        }
        else if(requestId==requestManager.weatherCodeRequestId)
        {
            // weatherCache's listener is SessionCallback, so a parsed reply ends in saving the
            // city code rather than in a caller's callback.
            requestManager.dispatchResult(requestManager.weatherCache,content,resultCode);
            requestManager.weatherCodeRequestId = -1;
        }

        else if (requestId == requestManager.mvSubjectRequestId) {
            // MV subject
            requestManager.dispatchResult(MVSubjectParser.getInstance(), content, resultCode);
            requestManager.mvSubjectRequestId = -1;
        }
    }
}
