/*
 * Adds a decorative frame around a photo from eight border bitmaps and four padding values.
 * process first enlarges dst by the paddings scaled to the photo's size, then hands the corners,
 * edges and paddings to the frame effect. Borders arrive one at a time through addBorder in the
 * order of the effect keys: four corners, then top, bottom, left and right.
 */
package zte.com.cn.gallery3d.photoeditor.filters;

import android.graphics.Bitmap;
import android.os.Parcel;

import java.util.Iterator;
import java.util.Vector;

import zte.com.cn.gallery3d.effects.base.Effect;
import zte.com.cn.gallery3d.photoeditor.Photo;

public class ZteAddFrameFilter extends Filter {
    
    private final Vector<Bitmap> borders = new Vector<Bitmap>();
    
    /**
     * Indices 0 and 1 widen dst, and 2 and 3 heighten it.
     */
    private int[] mPaddings = new int[4];
    
    @Override
    public void process(Photo src, Photo dst) {
    	int srcWidth = src.width();
    	int srcHeight = src.height();
    	
    	if (mPaddings!=null) {
    		   	
    		int photoSide = 0;
    		int frameSize = 0;
    		
    		// Sizing reads borders 0, 1, 2, 4 and 6, so they must be added before process.
    		// Whichever is larger, the top bitmap's width or the left bitmap's height, decides
    		// whether the photo's width or its height drives the scale.
    		if (borders.get(4).getWidth() >= borders.get(6).getHeight()) {
    			photoSide = srcWidth;
    			frameSize = Math.max(mPaddings[0], borders.get(4).getWidth());
    		}else {
    			photoSide = srcHeight;
    			frameSize = Math.max(mPaddings[2], borders.get(6).getHeight());
    		}
    		
    		int borderWidth = photoSide/12; //默认大图片宽度1/12作为边框宽度
    		
    		if (borderWidth<10) { //限定最小宽度
    			borderWidth = 10;
			}
    		
    		// For example, a 1200px-wide photo gives a border width of 100. With a frame size of 200
    		// the ratio is 0.5, and it never drops below 0.3.
    		float ratio = 1.0f*borderWidth/frameSize;//计算最大框宽度/可缩放宽度,得到缩放比例
    		if (ratio<0.3f) {
    			ratio = 0.3f;
			}

    		                                 //左宽----------------------右宽--------------------------左边空--------------------右边空-------
    		if ((borders.get(0).getWidth()+borders.get(1).getWidth()-mPaddings[0]-mPaddings[1])*ratio>srcWidth) {
    			// If the scaled side corners, less their paddings, would exceed the photo, ratio
    			// is cut to half the fit: corners 300 and 300 with paddings 50 and 50 leave 500,
    			// so a 200px photo gives 0.5*200/500 = 0.2.
    			ratio = 0.5f*srcWidth/(borders.get(0).getWidth()+borders.get(1).getWidth()-mPaddings[0]-mPaddings[1]);
			}
    		
    		                                  //上宽----------------------底宽--------------------------上边空--------------------下边空-------
    		if ((borders.get(0).getHeight()+borders.get(2).getHeight()-mPaddings[2]-mPaddings[3])*ratio>srcHeight) {
    			ratio = 0.5f*srcHeight/(borders.get(0).getHeight()+borders.get(2).getHeight()-mPaddings[2]-mPaddings[3]);
			}
    		
    		// With paddings 50 and 50 and ratio 0.2, a 200px width becomes 220.
    		int dstWidth = (int) (srcWidth+ (mPaddings[0]+mPaddings[1])*ratio);
    		int dstHeight = (int) (srcHeight+ (mPaddings[2]+mPaddings[3])*ratio);
    		
    		dst.changeDimension(dstWidth, dstHeight);
		}
        
        Effect effect = getEffect("zte.com.cn.gallery3d.effects.ZteAddFrameEffect");
        if (borders != null && borders.size() == 8) {
            effect.setParameter("left_top", borders.get(0));
            effect.setParameter("right_top", borders.get(1));
            effect.setParameter("left_bottom", borders.get(2));
            effect.setParameter("right_bottom", borders.get(3));
            effect.setParameter("top", borders.get(4));
            effect.setParameter("bottom", borders.get(5));
            effect.setParameter("left", borders.get(6));
            effect.setParameter("right", borders.get(7));
            
            effect.setParameter("paddings", mPaddings);
        }
        effect.apply(src.texture(), src.width(), src.height(), dst.texture());
    }
    
    /**
     * Recycles every live border bitmap and empties the list, so those bitmaps are unusable
     * afterwards.
     */
    public void clearBorder() {
    	if (borders != null && borders.size() > 0) {
    		Iterator<Bitmap> iterator = borders.iterator();
    		while (iterator.hasNext()) {
    			Bitmap next = iterator.next();
    			if (null!=next && !next.isRecycled()) {
					next.recycle();
				}
			}
		}
    	borders.clear();
    }
    
    /**
     * Copies the first four values into the existing array; null means all zeros, and an array
     * shorter than four throws ArrayIndexOutOfBoundsException.
     */
    public void setPaddings(int[] paddings) {
    	
    	if (paddings==null) {
			paddings = new int[4];
		}

		for(int i = 0; i < this.mPaddings.length; i++){
			this.mPaddings[i] = paddings[i];
		}
	}
    
    /**
     * validate is called only when the eighth border arrives; a ninth border makes process skip
     * the border parameters.
     */
    public void addBorder(Bitmap border) {
        if (borders != null) {        	
        	borders.add(border);
		}
        if (borders != null && borders.size() == 8) {
            validate();
        }
    }
    
    /**
     * Writes the base data, the paddings, then the borders only when exactly eight are held.
     */
    @Override
    protected void writeToParcel(Parcel out) {
        super.writeToParcel(out);
        out.writeIntArray(mPaddings);
        if (null != borders && borders.size() == 8) {
            for (Bitmap border : borders) {
                out.writeParcelable(border, 0);
            }
        }
    }
    
    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Fills the existing four-element paddings array in place, then replaces any held borders
        // with eight read back.
        in.readIntArray(mPaddings);
        if (null != borders) {
        	if (borders.size()>0) {
				borders.clear();
			}
            for (int i = 0; i < 8; i++) {
                borders.add((Bitmap) in.readParcelable(Bitmap.class.getClassLoader()));
            }
        }
    }
}
