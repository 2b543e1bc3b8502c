/*
 * Stand-in for the Fortumo payments SDK (billing is not rebuilt here): 
 * a payment's request.
 */
package mp;

public class PaymentRequest {

	private final String serviceId;
	private final String productName;

	private PaymentRequest(String serviceId, String productName) {
		this.serviceId = serviceId;
		this.productName = productName;
	}

	String getServiceId() {
		return serviceId;
	}

	String getProductName() {
		return productName;
	}

	public static class PaymentRequestBuilder {
		private String serviceId;
		private String productName;

		public PaymentRequestBuilder setService(String serviceId, String appSecret) {
			this.serviceId = serviceId;
			return this;
		}

		public PaymentRequestBuilder setProductName(String productName) {
			this.productName = productName;
			return this;
		}

		public PaymentRequest build() {
			return new PaymentRequest(serviceId, productName);
		}
	}
}
