package com.evlaren.widget;

public final class R
{
  public static final class attr
  {
    public static final int ci_borderColor = 2130968712;
    public static final int ci_borderWidth = 2130968713;
    public static final int ci_checked = 2130968714;
    public static final int ci_checkedStateBackgroundColor = 2130968715;
    public static final int ci_placeholderBackgroundColor = 2130968716;
    public static final int ci_placeholderText = 2130968717;
    public static final int ci_placeholderTextColor = 2130968718;
    public static final int ci_placeholderTextSize = 2130968719;
    public static final int ci_shadowColor = 2130968720;
    public static final int ci_shadowRadius = 2130968721;
  }
  public static final class styleable
  {
    public static final int[] CircularImageView = { 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721 };
    public static final int CircularImageView_ci_borderColor = 0;
    public static final int CircularImageView_ci_borderWidth = 1;
    public static final int CircularImageView_ci_checked = 2;
    public static final int CircularImageView_ci_checkedStateBackgroundColor = 3;
    public static final int CircularImageView_ci_placeholderBackgroundColor = 4;
    public static final int CircularImageView_ci_placeholderText = 5;
    public static final int CircularImageView_ci_placeholderTextColor = 6;
    public static final int CircularImageView_ci_placeholderTextSize = 7;
    public static final int CircularImageView_ci_shadowColor = 8;
    public static final int CircularImageView_ci_shadowRadius = 9;
  }
}
