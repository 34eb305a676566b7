package com.welrolio.myipcviewer.view.subview.camerasetting;

/**
 * Exposed to page script as local_obj.
 */
class LocalJsBridge {
    final DropboxConfigFragment fragment;

    LocalJsBridge(DropboxConfigFragment fragment) {
        this.fragment = fragment;
    }
}
