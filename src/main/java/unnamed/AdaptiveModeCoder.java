package unnamed;

public class AdaptiveModeCoder extends EncodingProber
{
	/* Current adaptive mode */
	public int mMode;
	
	/* First order prediction of byte class */
	public short mPrevSymbol;
	
	public int mContextCount, mTotalCount, mByteCount;
	
	/* Model table (immutable) */
	public SampleBuffer mModel;
	
	/* Some logical flags */
	public boolean mReversed;
	
	/* Fallback prober */
	public EncodingProber mFallback;

	/* Model scores, indexed by the model's sequence table */
	public int mCounters[];
	
	public AdaptiveModeCoder(SampleBuffer model)
	{
		/* Setup sequence scorer and prober */
		mModel = model;
		mReversed = false;
		mFallback = null;
		mCounters = new int[4];
		this.reset();
	}
	
	/**
	 * More flexible constructor that allows to pass in reversed flag and 
	 * another prober to use as a fallback, i.e. alternative match.
	 * <p>
	 * Default values: reversed -> false; fallback -> null
	 * @param model Ready loaded model with encoding and tables
	 * @param reversed Boolean to check if model is in reverse order.
	 * @param fallback Some other prober that might be alternative to this one.
	 */
	public AdaptiveModeCoder(SampleBuffer model, boolean reversed, 
			EncodingProber fallback)
	{
		/* Setup sequence scorer and prober */
		mModel = model;
		mReversed = reversed;
		mFallback = fallback;
		mCounters = new int[4];
		this.reset();
	}
	
	@Override
	public String getName()
	{
		// The fallback's name wins whenever a fallback prober is set.
		return mFallback == null ? mModel.label : mFallback.getName();
	}

	@Override
	public float getRatio()
	{
		/* Calculate encoding ratio, default value */
		if (mContextCount > 0)
		{
			// mTotalCount is never zero here, because every pair counted also counted its byte.
			// With counters[3]=800, contexts=1000, scale=0.95, bytes=900 and total=1000, the ratio
			// is about 0.758.
			float ratio = (mCounters[3] * 1.0f / mContextCount / mModel.scale) * 
				mByteCount / mTotalCount;
			return ratio >= 1.0f ? 0.99f : ratio;
		} else {
			return 0.01f;
		}
	}

	@Override
	public int getMode()
	{
		/* Return current mode for language recognition */
		return mMode;
	}

	@Override
	public int update(byte[] buffer, int cursor, int length)
	{
		int end = cursor + length;
		/* Loop over buffer and parse sequences to see which model members */
		for (; cursor < end; ++cursor)
		{
			// & 0xff maps the signed byte to 0..255 before indexing the order map.
			short sequence = mModel.charToOrderMap[buffer[cursor] & 0xff];
			
			/* Update totals */
			if (sequence < 250)
				mTotalCount++;
			
			/* Count if bytes are valid */
			if (sequence < 64)
			{
				/* Count context counts */
				mByteCount++;
				if (mPrevSymbol < 64)
				{
					/* Update sequence totals */
					mContextCount++;
					/* Check if ordering is fine, not reversed */
					mCounters[!mReversed ? mModel.bytes[mPrevSymbol * 64 + sequence] : 
						mModel.bytes[mPrevSymbol + sequence * 64]]++;
				}
			}
			mPrevSymbol = sequence;
		}
		
		/* Re-evaluate the mode once more than 1024 sequences were seen */
		if (mMode == 1 && mContextCount > 1024)
		{
			float rating = this.getRatio();
			if (rating > 0.95f)
				mMode = 2;
			else if (rating < 0.05f)
				mMode = 3;
		}
		
		return mMode; /* Return mode for encoding detection */
	}

	@Override
	public void reset()
	{
		/* Reset defaults for current mode */
		mMode = 1;
		// 255 is not below 64, so the first byte after a reset never forms a pair.
		mPrevSymbol = 255;
		/* Zero each count to default */
		for (int i = 0; i < 4; ++i)
			mCounters[i] = 0;
		mContextCount = 0;
		mTotalCount = 0;
		mByteCount = 0;
	}
}
