/*
 * Describes one feature, identified by its descriptor string, with flags for caching and for
 * sending and receiving, a set of dependency names, and optional tag and tuple pairs. Equality and
 * hashing use only the descriptor, so two Features with the same descriptor count as the same
 * entry in sets and maps whatever their other settings are.
 */
package com.dortatra.wcl;

import android.util.Pair;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Set;

/**
 * Represents a single feature, identified by its descriptor.
 */
public class Feature implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Int values kept only at source level, used for m_processType, which starts as ParseOnly.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface ProcessType {
		int None = 0;
		int SendParse = 1;
		int SendOnly = 2;
		int ParseOnly = 3;
	};

	/**
	 * Int values kept only at source level, used for m_type, which starts as Service.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface Type {
		int Service = 0;
		int Property = 1;
		int ServiceOff = 2;
	};

	private boolean m_cacheable;
	private boolean m_alwaysSend;
	private boolean m_alwaysRecv;
	private int m_type;
	private boolean m_fullMatchParse;
	private boolean m_rcsFeature;
	private int m_processType;
	private boolean m_aggregateTags;
	private String m_descriptor;
	private Set<String> m_dependencies;
	private Pair<String, String> m_featureTag;
	private Pair<String, String> m_featureTagParse;
	private Pair<String, String> m_featureRegisterTag;
	private Pair<String, TupleData> m_featureTuple;
	private Pair<String, TupleData> m_featureTupleParse;

	/**
	 * Defaults are: not cacheable, not always sent or received, Service type, full-match parsing,
	 * RCS feature, ParseOnly processing; the tags and tuples stay null until set.
	 */
	public Feature(String descriptor) {
		m_cacheable = false;
		m_alwaysSend = false;
		m_alwaysRecv = false;
		m_type = Type.Service;
		m_fullMatchParse = true;
		m_rcsFeature = true;
		m_processType = ProcessType.ParseOnly;
		m_descriptor = descriptor;
		m_dependencies = new HashSet<String>();
	}
	
	/**
	 * Gives the same defaults as the one-argument constructor apart from the cacheable flag;
	 * m_alwaysRecv keeps Java's default of false.
	 */
	public Feature(String descriptor, boolean cacheable) {
		m_cacheable = cacheable;
		m_alwaysSend = false;
		m_type = Type.Service;
		m_fullMatchParse = true;
		m_rcsFeature = true;
		m_processType = ProcessType.ParseOnly;
		m_descriptor = descriptor;
		m_dependencies = new HashSet<String>();
	}

	public void addDependency(String feature) {
		m_dependencies.add(feature);
	}

	public void clearDependencies() {
		m_dependencies.clear();
	}

	@Override
	public boolean equals(Object o) {
		// Also returns false for null, since instanceof is false for null.
		if (!(o instanceof Feature)) {
			return false;
		}

		Feature feature = (Feature) o;
		return m_descriptor.equals(feature.m_descriptor);
	}

	/**
	 * Returns the live set, so changes made by the caller alter this feature's dependencies.
	 */
	public Set<String> getDependencies() {
		return m_dependencies;
	}

	public String getDescriptor() {
		return m_descriptor;
	}

	public Pair<String, String> getFeatureRegisterTag() {
		return m_featureRegisterTag;
	}

	public Pair<String, String> getFeatureTag() {
		return m_featureTag;
	}

	public Pair<String, String> getFeatureTagParse() {
		return m_featureTagParse;
	}

	public Pair<String, TupleData> getFeatureTuple() {
		return m_featureTuple;
	}

	@Override
	public int hashCode() {
		// Hashes only the descriptor to match equals, so the descriptor must not be null.
		return m_descriptor.hashCode();
	}

	public boolean isCacheable() {
		return m_cacheable;
	}

	public void removeDependency(String feature) {
		m_dependencies.remove(feature);
	}

	public void setAlwaysRecv(boolean alwaysRecv) {
		m_alwaysRecv = alwaysRecv;
	}

	public void setAlwaysSend(boolean alwaysSend) {
		m_alwaysSend = alwaysSend;
	}

	public void setCacheable(boolean cacheable) {
		m_cacheable = cacheable;
	}

	/**
	 * Changing the descriptor changes equals and hashCode, so do not call this while the feature
	 * sits in a hash-based set or map.
	 */
	public void setDescriptor(String descriptor) {
		m_descriptor = descriptor;
	}

	public void setFeatureRegisterTag(Pair<String, String> tag) {
		m_featureRegisterTag = tag;
	}

	public void setFeatureTag(Pair<String, String> tag) {
		m_featureTag = tag;
	}

	public void setFeatureTagParse(Pair<String, String> tag) {
		m_featureTagParse = tag;
	}

	public void setFeatureTuple(Pair<String, TupleData> tuple) {
		m_featureTuple = tuple;
	}

	public boolean toAlwaysRecv() {
		return m_alwaysRecv;
	}

	public boolean toAlwaysSend() {
		return m_alwaysSend;
	}

	@Override
	public String toString() {
		// A feature tag that was never set prints as null, giving for example "desc|null".
		return m_descriptor + "|" + m_featureTag;
	}
}
