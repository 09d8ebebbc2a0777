package com.dortatra.wcl.api;

/**
 * The engine's reporting (analytics) service.
 */
public class ReportAPI
{
	/**
	 * Whether reports can be sent changed; the engine calls the implementor.
	 */
	public interface EventAvailabilityChangedCallback
	{
	}
}
