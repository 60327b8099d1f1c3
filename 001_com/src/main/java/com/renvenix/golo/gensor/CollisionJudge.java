/*
 * Turns one accelerometer sample into the size of its component perpendicular to a slowly tracked
 * gravity estimate, keeping that estimate in static state shared by all callers.
 */
package com.renvenix.golo.gensor;

public class CollisionJudge {
	private static short g_gtimes = 0;// 校准计数，达到70次前只做校准
	private static GsensorBean g_G = new GsensorBean(0.0,0.0,0.0);// 校准的重力加速度

	public static double getGensorValue(GsensorBean cur) {
		double sq = 0.9;//权重
		GsensorBean Abs = new GsensorBean();
		// 获取当前的重力加速度和差值加速度
		{
			g_G.x = g_G.x * sq + cur.x * (1 - sq);// 计算g加速度
			g_G.y = g_G.y * sq + cur.y * (1 - sq);
			g_G.z = g_G.z * sq + cur.z * (1 - sq);
		}
		// g_G is updated even during the first 70 calls, so it has settled by the 71st call, the
		// first to return a real value; earlier calls return 0.
		if (g_gtimes < 70)// 进行校准
		{
			g_gtimes++;
			return 0;
		}
		// 计算差值加速度
		{
			Abs.x = cur.x - g_G.x;
			Abs.y = cur.y - g_G.y;
			Abs.z = cur.z - g_G.z;
		}
		double AbsMerge = Math.sqrt(Abs.x * Abs.x + Abs.y * Abs.y + Abs.z * Abs.z);// 获取差值
		double CurMerge = Math.sqrt(cur.x * cur.x + cur.y * cur.y + cur.z
				* cur.z);// 获取当前值
		double GMerge = Math.sqrt(g_G.x * g_G.x + g_G.y * g_G.y + g_G.z * g_G.z);// 获取当前g加速度

		// 利用余弦定理解得值
		double VerticalMerge = (GMerge * GMerge + CurMerge * CurMerge - AbsMerge
				* AbsMerge)
				/ (2 * GMerge);// 计算g方向上的加速度分量
		// 利用勾股定理计算值
		double MaxMerge = Math.sqrt(CurMerge * CurMerge - VerticalMerge
				* VerticalMerge);// 水平加速度度
		// Example: with g_G after its update at (0, 0, 9.8) and cur = (3, 0, 9.8), the vertical
		// part is (96.04 + 105.04 - 9) / 19.6 = 9.8, and the result is sqrt(105.04 - 96.04) = 3.
		return MaxMerge;
	}
}
