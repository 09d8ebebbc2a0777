package unnamed;

public final class BackgroundTaskLauncher {

    /**
     * Cria o pedido a partir do builder e entrega-o ao ImageLoader.
     */
    public static void launch(ImageRequest.ImageRequestBuilder imageRequestBuilder) {
        // Builds the request, then queues it; the load itself happens inside ImageLoader.
        ImageRequest imageRequest = new ImageRequest(imageRequestBuilder);
        ImageLoader.load(imageRequest);
    }
}
