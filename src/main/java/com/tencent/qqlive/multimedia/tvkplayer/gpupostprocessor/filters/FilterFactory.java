/*
 * Turns a filter code into a new list of filters; each call builds fresh instances, so no filter
 * is shared between lists.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters;

import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.TVKPostProcessorParameters;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.ParamsProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters the video layer runs for a filter code (TVKPostProcessorParameters.FilterType), in
 * drawing order. Codes with no filter here give an empty list: the video is drawn as it is.
 */
public class FilterFactory {

    public List<BaseGlFilter> createFilters(int code, ParamsProvider params) {
        List<BaseGlFilter> filters = new ArrayList<BaseGlFilter>();
        // COLOR_BLINDNESS and DALTONIZE both give a DaltonizeFilter, and every type not listed
        // falls to default and gives no filter.
        switch (TVKPostProcessorParameters.filterTypeFromCode(code)) {
            case COLOR_BLINDNESS:
            case DALTONIZE:
                filters.add(new DaltonizeFilter(params));
                break;
            case DCPDEHAZE:
                filters.add(new ConvolutionFilter(params));
                break;
            case PBORECORDER:
                filters.add(new PixelsRecorderFilter(params));
                break;
            default:
                break;
        }
        return filters;
    }
}
