// CloudX MRAID 3.0 runtime, installed at document start. Creative calls that need the host are
// posted to the SDK through the {{BRIDGE_NAME}} web message listener as JSON {method, ...}; the
// SDK pushes state into mraid._internal.
(function () {
  if (window.mraid) return;
  var bridge = window['{{BRIDGE_NAME}}'];
  var debug = {{RENDERER_DEBUG}};
  var env = {
    version: '3.0', sdk: 'CloudX', sdkVersion: {{SDK_VERSION}}, appId: {{APP_ID}},
    ifa: {{IFA}}, limitAdTracking: {{LIMIT_AD_TRACKING}}, coppa: false
  };
  window.MRAID_ENV = env;
  var state = 'loading';
  var placementType = {{PLACEMENT_TYPE}};
  var viewable = false;
  var exposure = { exposedPercentage: 0, visibleRectangle: null, occlusionRectangles: null };
  var audioVolume = null;
  var screenSize = { width: {{SCREEN_WIDTH}}, height: {{SCREEN_HEIGHT}} };
  var maxSize = { width: {{MAX_WIDTH}}, height: {{MAX_HEIGHT}} };
  var defaultPosition = { x: 0, y: 0, width: 0, height: 0 };
  var currentPosition = { x: 0, y: 0, width: 0, height: 0 };
  var orientationProperties = { allowOrientationChange: true, forceOrientation: 'none' };
  var expandProperties = { width: screenSize.width, height: screenSize.height, useCustomClose: false, isModal: true };
  var resizeProperties = null;
  var listeners = {};

  function log(message) { if (debug && window.console) console.log('[CloudX MRAID] ' + message); }
  function post(method, fields) {
    if (!bridge) { log('bridge missing for ' + method); return; }
    var message = { method: method };
    for (var key in fields) message[key] = fields[key];
    bridge.postMessage(JSON.stringify(message));
  }
  function fire(event) {
    var args = Array.prototype.slice.call(arguments, 1);
    (listeners[event] || []).slice().forEach(function (listener) {
      try { listener.apply(null, args); } catch (e) { log('listener for ' + event + ' threw: ' + e); }
    });
  }
  function copy(value) { return value ? JSON.parse(JSON.stringify(value)) : value; }
  function unsupported(feature) {
    post(feature, {});
    fire('error', feature + ' is not supported', feature);
  }

  var mraid = {
    getVersion: function () { return '3.0'; },
    getState: function () { return state; },
    getPlacementType: function () { return placementType; },
    isViewable: function () { return viewable; },
    addEventListener: function (event, listener) {
      if (typeof listener !== 'function') return;
      (listeners[event] = listeners[event] || []).push(listener);
    },
    removeEventListener: function (event, listener) {
      if (!listeners[event]) return;
      listeners[event] = listener ? listeners[event].filter(function (l) { return l !== listener; }) : [];
    },
    open: function (url) { post('open', { url: String(url) }); },
    close: function () { post('close', {}); },
    unload: function () { post('unload', {}); },
    expand: function () { unsupported('expand'); },
    resize: function () { unsupported('resize'); },
    useCustomClose: function () { unsupported('useCustomClose'); },
    getExpandProperties: function () { return copy(expandProperties); },
    setExpandProperties: function (properties) { for (var k in properties) expandProperties[k] = properties[k]; },
    getResizeProperties: function () { return copy(resizeProperties); },
    setResizeProperties: function (properties) { resizeProperties = copy(properties); },
    getOrientationProperties: function () { return copy(orientationProperties); },
    setOrientationProperties: function (properties) {
      if (!properties) return;
      if (typeof properties.allowOrientationChange === 'boolean') orientationProperties.allowOrientationChange = properties.allowOrientationChange;
      if (properties.forceOrientation) orientationProperties.forceOrientation = String(properties.forceOrientation);
      post('setOrientationProperties', {
        allowOrientationChange: orientationProperties.allowOrientationChange,
        forceOrientation: orientationProperties.forceOrientation
      });
    },
    getCurrentAppOrientation: function () {
      return { orientation: screenSize.width > screenSize.height ? 'landscape' : 'portrait', locked: !orientationProperties.allowOrientationChange };
    },
    getCurrentPosition: function () { return copy(currentPosition); },
    getDefaultPosition: function () { return copy(defaultPosition); },
    getMaxSize: function () { return copy(maxSize); },
    getScreenSize: function () { return copy(screenSize); },
    getLocation: function () { return -1; },
    supports: function (feature) { return feature === 'inlineVideo' ? {{SUPPORTS_INLINE_VIDEO}} : false; },
    playVideo: function (url) { mraid.open(url); },
    storePicture: function () { fire('error', 'storePicture is not supported', 'storePicture'); },
    createCalendarEvent: function () { fire('error', 'createCalendarEvent is not supported', 'createCalendarEvent'); }
  };

  mraid._internal = {
    markReady: function () { if (state === 'loading') state = 'default'; fire('ready'); },
    onStateChange: function (newState) { state = newState; fire('stateChange', state); },
    onViewableChange: function (isViewable) { viewable = !!isViewable; fire('viewableChange', viewable); },
    onExposureChange: function (percentage, visibleRectangle, occlusionRectangles) {
      exposure = { exposedPercentage: percentage, visibleRectangle: visibleRectangle, occlusionRectangles: occlusionRectangles };
      fire('exposureChange', percentage, visibleRectangle, occlusionRectangles);
    },
    onAudioVolumeChange: function (volumePercent) { audioVolume = volumePercent; fire('audioVolumeChange', volumePercent); },
    onSizeChange: function (width, height) { fire('sizeChange', width, height); },
    setCurrentPosition: function (x, y, width, height) { currentPosition = { x: x, y: y, width: width, height: height }; },
    setDefaultPosition: function (x, y, width, height) {
      defaultPosition = { x: x, y: y, width: width, height: height };
      if (state === 'loading') state = 'default';
    },
    setMaxSize: function (width, height) { maxSize = { width: width, height: height }; },
    setScreenSize: function (width, height) { screenSize = { width: width, height: height }; },
    onError: function (message, action) { fire('error', message, action); },
    dispose: function () { listeners = {}; }
  };

  // Failed images and media are reported to the host as content errors.
  window.addEventListener('error', function (event) {
    var target = event.target;
    if (!target || target === window) return;
    var tag = (target.tagName || '').toLowerCase();
    var mediaType = tag === 'img' ? 'image' : (tag === 'video' || tag === 'audio' || tag === 'source') ? tag : null;
    if (!mediaType) return;
    post('contentError', { mediaType: mediaType, src: String(target.currentSrc || target.src || ''), error: 'load failed' });
  }, true);

  window.mraid = mraid;
})();
