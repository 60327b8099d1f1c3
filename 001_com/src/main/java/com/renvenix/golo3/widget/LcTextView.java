package com.renvenix.golo3.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 主要负责将Text进行翻译并设置，可以通过resource-id获取
 */
public class LcTextView extends TextView
{
    /**
     * TextView has already applied the XML attributes in super, so setDefaultValue overrides text,
     * drawables, text color and background with values looked up through LcResources.
     */
    public LcTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setDefaultValue(context, attrs);
    }

    public LcTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setDefaultValue(context, attrs);
    }

    /**
     * No AttributeSet here, so nothing is re-resolved through LcResources; text and drawables stay
     * as TextView sets them.
     */
    public LcTextView(Context context)
    {
        super(context);
    }

    /**
     * 设置默认值
     */
    private void setDefaultValue(Context context, AttributeSet attrs)
    {
        // 资源检测
        if (!LcResources.isResourceNotReady())
        {

            // 获取参数个数
            int iCnt = attrs.getAttributeCount();
            // This loop runs only when LcResources reports its resources are ready; otherwise the
            // attributes inflated by TextView are kept as they are.
            for (int i = 0; i < iCnt; i++)
            {
                // text 属性
                if (attrs.getAttributeName(i).equals("text"))
                {
                    // If the lookup throws, the exception is swallowed and the text inflated by
                    // TextView stays.
                    try
                    {
                        setText(LcResources.getLcResourceText(context, attrs, i),
                                TextView.BufferType.NORMAL);
                    }
                    catch (Exception e)
                    {

                    }

                } // drawableLeft属性
                else if (attrs.getAttributeName(i).equals("drawableLeft"))
                {
                    // getAttributeResourceValue gives 0 when the attribute is not a resource
                    // reference, and 0 leaves that side with its current drawable.
                    setTextViewCompoundDrawables(
                            attrs.getAttributeResourceValue(i, 0),
                            0,
                            0,
                            0);
                } // drawableTop属性
                else if (attrs.getAttributeName(i).equals("drawableTop"))
                {
                    setTextViewCompoundDrawables(0,
                            attrs.getAttributeResourceValue(i, 0),
                            0,
                            0);
                } // drawableRight属性
                else if (attrs.getAttributeName(i).equals("drawableRight"))
                {
                    setTextViewCompoundDrawables(0,
                            0,
                            attrs.getAttributeResourceValue(i, 0),
                            0);
                } // drawableBottom属性
                else if (attrs.getAttributeName(i).equals("drawableBottom"))
                {
                    setTextViewCompoundDrawables(0,
                            0,
                            0,
                            attrs.getAttributeResourceValue(i, 0));
                } // textColor属性
                else if (attrs.getAttributeName(i).equals("textColor"))
                {
                    // textColor is read as a resource id and turned into a ColorStateList, so a
                    // literal color value gives 0 and the lookup is left to fail silently.
                    setTextViewColor(attrs.getAttributeResourceValue(i, 0));
                } // background属性
                else if (attrs.getAttributeName(i).equals("background"))
                {
                    setTextViewBackground(attrs.getAttributeResourceValue(i, 0));
                }
            }
        }
    }

    /** 设置文字外围图片 */
    private void setTextViewCompoundDrawables(int left, int top, int right, int bottom)
    {
        try
        {
            // This calls the Drawable overload, not the int overload overridden below, so it does
            // not re-enter that override. Each call sets all four sides, and a side passed as 0
            // keeps its current drawable.
            Drawable[] current = getCompoundDrawables();
            setCompoundDrawablesWithIntrinsicBounds(
                    left != 0 ? LcResources.getInstance().getDrawable(left)
                            : current[0],
                    top != 0 ? LcResources.getInstance().getDrawable(top) : current[1],
                    right != 0 ? LcResources.getInstance().getDrawable(right)
                            : current[2],
                    bottom != 0 ? LcResources.getInstance().getDrawable(bottom)
                            : current[3]);

        }
        catch (Exception e)
        {

        }

    }

    /**
     * 设置文字颜色
     * 
     * @param resid
     */
    private void setTextViewColor(int resid)
    {
        try
        {
            setTextColor(LcResources.getInstance().getColorStateList(resid));
        }
        catch (Exception e)
        {

        }
    }

    /**
     * 设置背景
     * 
     * @param resid
     */
    private void setTextViewBackground(int resid)
    {
        try
        {
            // A background whose resource type is "color" is applied as a plain color. Any other
            // type is loaded as a drawable.
            if (LcResources.getInstance()
                    .getLcResourceTypeName(getResources(), resid)
                    .equals("color"))
            {
                setBackgroundColor(LcResources.getInstance().getColor(resid));
            }
            else
            {
                if (Build.VERSION.SDK_INT >= 16)
                {
                    // API 16 之前没有 setBackground 方法，低版本需要使用
                    // setBackgroundDrawable 方法设置背景资源。
                    setBackground(LcResources.getInstance().getDrawable(resid));
                }
                else
                {
                    setBackgroundDrawable(LcResources.getInstance()
                            .getDrawable(resid));
                }
            }

        }
        catch (Exception e)
        {

        }
    }

    /**
     * 支持多语言的图片显示
     * 
     * @param left
     *            left int: The resource identifier of the drawable to be drawn
     *            on the left of the text, or 0 if no drawable should be
     *            displayed
     * @param top
     *            top int: The resource identifier of the drawable to be drawn
     *            above the text, or 0 if no drawable should be displayed
     * @param right
     *            right int: The resource identifier of the drawable to be drawn
     *            on the right of the text, or 0 if no drawable should be
     *            displayed
     * @param bottom
     *            bottom int: The resource identifier of the drawable to be
     *            drawn below the text, or 0 if no drawable should be displayed
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom)
    {
        // The framework applies the ids first, so that result remains if the LcResources lookup
        // below throws.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        // Lookups through LcResources replace the drawables just set, which lets a
        // language-specific drawable win. The arguments are Drawables, so this calls the Drawable
        // overload and does not recurse.
        try
        {
            // 支持多语言的图片设置
            setCompoundDrawablesWithIntrinsicBounds(
                    left != 0 ? LcResources.getLcResource().getDrawable(left) : null,
                    top != 0 ? LcResources.getLcResource().getDrawable(top) : null,
                    right != 0 ? LcResources.getLcResource().getDrawable(right) : null,
                    bottom != 0 ? LcResources.getLcResource().getDrawable(bottom)
                            : null);
        }
        catch (Exception e)
        {

        }
    }

}
