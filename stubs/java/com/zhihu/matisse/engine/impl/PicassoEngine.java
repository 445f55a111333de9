// Stand-in for Matisse's com.zhihu.matisse.engine.impl.PicassoEngine: the system picker draws its own thumbnails, so this engine is only a marker.
package com.zhihu.matisse.engine.impl;

public class PicassoEngine {
}
