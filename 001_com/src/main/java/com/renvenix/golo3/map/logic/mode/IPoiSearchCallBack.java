package com.renvenix.golo3.map.logic.mode;

/**
 * search result call back
 */
public interface IPoiSearchCallBack {

    /**
     * success callback
     */
    void success(PoiSearchResult poiSearchResult);

    /***
     * fail callback
     */
    void fail();

    /**
     * 建议搜索回调
     */
    interface OnSuggestionResult{

        /**
         * Delivers suggestion search results. It is kept apart from the success and fail pair
         * above.
         */
        void OnResult(PoiSearchResult poiSearchResult);
    }
}
