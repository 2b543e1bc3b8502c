/*
 * Stand-in for the Fortumo payments SDK (billing is not rebuilt here): 
 * a payment's request.
 */
package mp;

public class PaymentRequest {

	private final String productName;

	private PaymentRequest(String productName) {
		this.productName = productName;
	}

	String getProductName() {
		return productName;
	}

	public static class PaymentRequestBuilder {
		private String productName;

		/** The stand-in pays or refuses whatever the service; it keeps neither value. */
		public PaymentRequestBuilder setService(String serviceId, String appSecret) {
			return this;
		}

		public PaymentRequestBuilder setProductName(String productName) {
			this.productName = productName;
			return this;
		}

		public PaymentRequest build() {
			return new PaymentRequest(productName);
		}
	}
}
