/* Stand-in for VectorMaster's VectorMasterDrawable (not served by any registry here): only the members this app calls. */
package com.sdsmdg.harjot.vectormaster;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.PathParser;

import com.sdsmdg.harjot.vectormaster.models.PathModel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VectorMasterDrawable extends Drawable {

    // obtainAttributes needs the ids sorted ascending; indexes are looked up by binarySearch.
    private static final int[] VECTOR_ATTRS = sorted(new int[] {
            android.R.attr.width,
            android.R.attr.height,
            android.R.attr.viewportWidth,
            android.R.attr.viewportHeight
    });

    private static final int[] PATH_ATTRS = sorted(new int[] {
            android.R.attr.name,
            android.R.attr.pathData,
            android.R.attr.fillColor
    });

    private final List<PathModel> pathModels = new ArrayList<PathModel>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float width;
    private float height;
    private float viewportWidth;
    private float viewportHeight;
    private int alpha = 255;

    public VectorMasterDrawable(Context context, int resId) {
        paint.setStyle(Paint.Style.FILL);
        Resources resources = context.getResources();
        XmlResourceParser parser = resources.getXml(resId);
        try {
            int event = parser.getEventType();
            // Only vector and path tags are read, and a path keeps just its name, pathData and
            // fillColor. Groups, clip paths and stroke attributes are ignored, unlike
            // VectorMaster, which models them.
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if ("vector".equals(parser.getName())) {
                        readVector(resources, parser);
                    } else if ("path".equals(parser.getName())) {
                        readPath(resources, parser);
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            throw new IllegalArgumentException("Cannot parse vector drawable " + resId, e);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read vector drawable " + resId, e);
        } finally {
            parser.close();
        }
    }

    private void readVector(Resources resources, XmlResourceParser parser) {
        TypedArray a = resources.obtainAttributes(parser, VECTOR_ATTRS);
        try {
            width = a.getDimension(index(VECTOR_ATTRS, android.R.attr.width), 0f);
            height = a.getDimension(index(VECTOR_ATTRS, android.R.attr.height), 0f);
            viewportWidth = a.getFloat(index(VECTOR_ATTRS, android.R.attr.viewportWidth), 0f);
            viewportHeight = a.getFloat(index(VECTOR_ATTRS, android.R.attr.viewportHeight), 0f);
        } finally {
            a.recycle();
        }
    }

    private void readPath(Resources resources, XmlResourceParser parser) {
        TypedArray a = resources.obtainAttributes(parser, PATH_ATTRS);
        try {
            String name = a.getString(index(PATH_ATTRS, android.R.attr.name));
            String pathData = a.getString(index(PATH_ATTRS, android.R.attr.pathData));
            int fillColor = a.getColor(index(PATH_ATTRS, android.R.attr.fillColor), Color.TRANSPARENT);
            Path path = pathData != null ? PathParser.createPathFromPathData(pathData) : new Path();
            pathModels.add(new PathModel(name, path, fillColor));
        } finally {
            a.recycle();
        }
    }

    private static int[] sorted(int[] ids) {
        int[] copy = ids.clone();
        Arrays.sort(copy);
        return copy;
    }

    private static int index(int[] attrs, int id) {
        return Arrays.binarySearch(attrs, id);
    }

    /**
     * Searches only the flat list of paths, whereas VectorMaster also looks inside groups.
     */
    public PathModel getPathModelByName(String name) {
        for (PathModel pathModel : pathModels) {
            if (name == null ? pathModel.getName() == null : name.equals(pathModel.getName())) {
                return pathModel;
            }
        }
        return null;
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.round(width);
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(height);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (viewportWidth <= 0f || viewportHeight <= 0f) {
            return;
        }
        int saveCount = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / viewportWidth, bounds.height() / viewportHeight);
        for (PathModel pathModel : pathModels) {
            int color = pathModel.getFillColor();
            paint.setColor(color);
            paint.setAlpha(Color.alpha(color) * alpha / 255);
            canvas.drawPath(pathModel.getPath(), paint);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
