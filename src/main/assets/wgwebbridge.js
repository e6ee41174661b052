// Page side of the web JS API bridge: WGWebServiceJSBridge.invoke(api, params, callback) goes to
// the native WGWebJSCore object; answers come back through invokeCallbackHandler / subscribeHandler.
(function () {
    if (window.WGWebServiceJSBridge || !window.WGWebJSCore) {
        return;
    }
    var callbacks = {};
    var listeners = {};
    var nextId = 1;

    function parse(result) {
        if (typeof result === 'string') {
            try {
                return JSON.parse(decodeURIComponent(escape(atob(result.replace(/\s/g, '')))));
            } catch (e) {
                return JSON.parse(result);
            }
        }
        return result;
    }

    window.WGWebServiceJSBridge = {
        invoke: function (api, params, callback) {
            var id = nextId++;
            callbacks[id] = callback;
            WGWebJSCore.invokeHandler(api, JSON.stringify(params || {}), String(id));
        },
        on: function (eventName, listener) {
            listeners[eventName] = listener;
        },
        invokeCallbackHandler: function (id, result) {
            var callback = callbacks[id];
            delete callbacks[id];
            if (typeof callback === 'function') {
                callback(parse(result));
            }
        },
        subscribeHandler: function (eventName, data) {
            var listener = listeners[eventName];
            if (typeof listener === 'function') {
                listener(parse(data));
            }
        }
    };
    document.dispatchEvent(new Event('WGWebServiceJSBridgeReady'));
})();
